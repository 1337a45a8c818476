/*
 * Base class whose swipe callbacks do nothing unless a subclass overrides them.
 */
package com.selnetor.util;

public abstract class SwipeControllerActions
{
    public void onLeftClicked(int position)
    {
    }

    public void onRightClicked(int position)
    {
    }
}
