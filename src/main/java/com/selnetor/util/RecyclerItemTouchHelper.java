/*
 * Lets a RecyclerView row be swiped open to reveal buttons behind it, instead of being dismissed.
 * Only the row's title view is moved, and it can be pinned at one button width so a delete area
 * stays exposed. Three touch listeners replace one another on the RecyclerView in order. The swipe
 * listener decides on release whether a side is revealed. The down listener waits for a fresh
 * touch. The click listener reports a tap on the delete area and snaps the row back. The fields
 * buttonsState, isSwiping and swipedViewHolder carry the state between these listeners and the
 * ItemTouchHelper callbacks.
 */
package com.selnetor.util;

import android.content.Context;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.selnetor.models.MovieTitleAdapter;

public class RecyclerItemTouchHelper extends ItemTouchHelper.SimpleCallback{

    /**
     * Called directly for delete taps and for forwarded swipes, so it must be set with
     * setRecyclerItemTouchHelperListener before either can happen.
     */
    private RecyclerItemTouchHelperListener listener;
    /**
     * The row currently pinned open. While it is set, onChildDraw ignores every other row and
     * onSwiped forwards only this row.
     */
    private RecyclerView.ViewHolder swipedViewHolder = null;
    /**
     * GONE means the row is drawn as a normal swipe; the other two values mean the title view is
     * held at one button width.
     */
    private ButtonsState buttonsState = ButtonsState.GONE;
    /**
     * Set by the swipe listener when the finger lifts, and read once by
     * convertToAbsoluteDirection.
     */
    private boolean isSwiping = false;

    /**
     * Width in dp, converted to pixels by multiplying by densityDpi / 160. At 480 dpi this gives
     * 75 × 3 = 225 px.
     */
    private float buttonWidth = 75;

    enum ButtonsState {
        GONE,
        LEFT_VISIBLE,
        RIGHT_VISIBLE
    }

    /**
     * Hit test in raw screen coordinates, matching event.getRawX/getRawY. The left and top edges
     * count as inside; the right and bottom edges do not.
     */
    private boolean isPointInView(View view, float x, float y) {
        int[] viewVec = new int[2];
        view.getLocationOnScreen(viewVec);
        float vx = viewVec[0];
        float vy = viewVec[1];
        float vw = view.getWidth();
        float vh = view.getHeight();

        return x < vw + vx && x >= vx && y < vy + vh && y >= vy;
    }

    /**
     * Turns clicks off on the visible rows while buttons are shown, so a tap on the delete area
     * does not also trigger the row's own click. Only children attached at the time of the call
     * are affected.
     */
    private void setChildrenClickable(RecyclerView recyclerView, boolean clickable) {
        if (recyclerView == null) return;
        for (int i = 0; i < recyclerView.getChildCount(); ++i) {
            recyclerView.getChildAt(i).setClickable(clickable);
        }
    }

    /**
     * Second stage. On the next ACTION_DOWN it installs the click listener, so the release that
     * ended the swipe cannot be mistaken for a tap. It returns false so the event still reaches
     * the RecyclerView and ItemTouchHelper.
     */
    private void setTouchDownListener(final Canvas c, final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder, final float dX, final float dY, final int actionState, final boolean isCurrentlyActive) {
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    setButtonClickListener(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                }
                return false;
            }
        });
    }

    /**
     * First stage. onChildDraw reinstalls it on every frame while no buttons are shown, so dX is
     * always the offset from the latest frame.
     */
    private void setSwipeTouchListener(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, final float dX, final float dY, final int actionState, final boolean isCurrentlyActive) {
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isSwiping = event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP;
                if (isSwiping) {
                    Context context = recyclerView.getContext();
                    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                    // dX is in pixels and is compared with the button width in pixels. For
                    // example, at 225 px a release at dX -300 reveals the right side, while dX
                    // -100 leaves the state GONE and the row settles normally.
                    float buttonWidthWithoutPadding = buttonWidth * (metrics.densityDpi / 160f);
                    if (dX < -buttonWidthWithoutPadding) {
                        buttonsState = ButtonsState.RIGHT_VISIBLE;
                    } else if (dX > buttonWidthWithoutPadding) {
                        buttonsState = ButtonsState.LEFT_VISIBLE;
                    }
                    // The listener chain moves on only when a side was actually revealed.
                    if (buttonsState != ButtonsState.GONE) {
                        setTouchDownListener(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                        setChildrenClickable(recyclerView, false);
                    }
                }
                return false;
            }
        });
    }

    /**
     * Third stage. Any ACTION_UP closes the buttons. A delete is reported only when the right side
     * is open and the up lands inside deleteLayout. All shared state is then reset to its starting
     * values.
     */
    private void setButtonClickListener(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, final float dX, final float dY, final int actionState, final boolean isCurrentlyActive) {
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    TextView titleView = ((MovieTitleAdapter.ViewHolder)viewHolder).titleView;
                    RelativeLayout deleteLayout = ((MovieTitleAdapter.ViewHolder)viewHolder).deleteLayout;
                    if (buttonsState == ButtonsState.RIGHT_VISIBLE) {
                        if (isPointInView(deleteLayout, event.getRawX(), event.getRawY())) {
                            listener.onDeleteClicked(viewHolder, viewHolder.getAdapterPosition());
                        }
                    }
                    // Redraws the title view at x offset 0, so the row snaps back to rest.
                    getDefaultUIUtil().onDraw(c, recyclerView, titleView, 0, dY, actionState, isCurrentlyActive);
                    setChildrenClickable(recyclerView, true);
                    buttonsState = ButtonsState.GONE;
                    isSwiping = false;
                    swipedViewHolder = null;
                }
                return false;
            }
        });
    }

    public RecyclerItemTouchHelper(int dragDirs, int swipeDirs) {
        super(dragDirs, swipeDirs);
    }

    /**
     * ItemTouchHelper asks this method for the allowed directions. Returning 0 while isSwiping is
     * set means the release is not treated as a finished swipe, so the row is not dismissed.
     * isSwiping stays true only while buttons are revealed.
     */
    @Override
    public int convertToAbsoluteDirection(int flags, int layoutDirection) {
        if (isSwiping) {
            isSwiping = buttonsState != ButtonsState.GONE;
            return 0;
        }
        return super.convertToAbsoluteDirection(flags, layoutDirection);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        TextView titleView = ((MovieTitleAdapter.ViewHolder)viewHolder).titleView;
        if (swipedViewHolder != null && swipedViewHolder != viewHolder) return;
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            Context context = recyclerView.getContext();
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            float buttonWidthWithoutPadding = buttonWidth * (metrics.densityDpi / 160f);
            if (buttonsState != ButtonsState.GONE) {
                // Clamps the offset so a pinned row cannot slide back past the buttons while the
                // finger is still moving. With a 225 px width on the left side, a dX of 100 is
                // drawn at 225.
                if (buttonsState == ButtonsState.LEFT_VISIBLE) dX = Math.max(dX, buttonWidthWithoutPadding);
                if (buttonsState == ButtonsState.RIGHT_VISIBLE) dX = Math.min(dX, -buttonWidthWithoutPadding);
                getDefaultUIUtil().onDraw(c, recyclerView, titleView, dX, dY, actionState, isCurrentlyActive);
                swipedViewHolder = viewHolder;
            } else {
                setSwipeTouchListener(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
        }
        // Draws the default translation for a swipe without pinned buttons and for every other
        // action state.
        if (buttonsState == ButtonsState.GONE) {
            getDefaultUIUtil().onDraw(c, recyclerView, titleView, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        if (swipedViewHolder != viewHolder) return;
        listener.onSwiped(viewHolder, direction, viewHolder.getAdapterPosition());
        swipedViewHolder = null;
    }

    public void setRecyclerItemTouchHelperListener(RecyclerItemTouchHelperListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        return false;
    }

    /**
     * position is the adapter position read at the moment the callback fires.
     */
    public interface RecyclerItemTouchHelperListener {
        void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position);
        void onDeleteClicked(RecyclerView.ViewHolder viewHolder, int position);
    }
}
