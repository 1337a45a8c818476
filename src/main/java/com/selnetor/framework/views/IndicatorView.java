/*
 * A relative layout that inflates an indicator layout holding a progress bar and an optional
 * title, starts hidden, and is shown or hidden only through setVisible. Showing makes both this
 * view and its progress bar visible and shows the title only when one is given; hiding sets both
 * to GONE.
 */
package com.selnetor.framework.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnetor.android.app.R;

public class IndicatorView extends RelativeLayout {

    ProgressBar progressBar = null;

    public IndicatorView(Context context) {
        super(context);
        initView(context);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public IndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated with attachToRoot false and then added with addView, so the inflated root
        // becomes the single child of this layout.
        View view = LayoutInflater.from(context).inflate(R.layout.view_indicator, this, false);
        addView(view);
        progressBar = view.findViewById(R.id.progressBar);
        // The layout starts hidden; setVisible dereferences progressBar, so the lookup above must
        // run first.
        setVisible(false);
    }

    public boolean isShowIndicator() {
        if (this.getVisibility() == VISIBLE) {
            return true;
        }
        return false;
    }

    public void setVisible(boolean visible) {
        setVisible(visible, "");
    }

    public void setVisible(boolean visible, String title) {

        if (visible) {
            // Below API 21 the indeterminate drawable is tinted with the default_red color using
            // SRC_IN.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                final ProgressBar progressBar = findViewById(R.id.progressBar);
                if (progressBar != null) {
                    progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.default_red), PorterDuff.Mode.SRC_IN);
                }
            }

            this.setVisibility(VISIBLE);
            progressBar.setVisibility(VISIBLE);

            TextView t = findViewById(R.id.indicator_title);
            if (t != null) {
                // A null or empty title hides the title view, so the one-argument overload, which
                // passes "", shows only the spinner.
                t.setVisibility(((title != null) && (!title.isEmpty())) ? VISIBLE : GONE);
                t.setText(title);
            }
        } else {
            // Hiding leaves the title text as it was; the next show overwrites it.
            this.setVisibility(GONE);
            progressBar.setVisibility(GONE);
        }
    }
}
