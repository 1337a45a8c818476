/*
 * Shows a title bar with a title, an optional back button and an optional FAQ button, and passes
 * taps on either button to OnClickTitleBackListener as the tapped view's id. setTitleInfo sets the
 * text, button visibility and title placement, and attaches the click handlers, so the buttons
 * only respond after it has run.
 */
package com.selnetor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnetor.android.app.R;

public class TitleBarView extends RelativeLayout implements View.OnClickListener {
    private TextView titleText;
    private ImageButton backButton;
    private Button faqButton;

    public interface OnClickTitleBackListener {
        void OnClickTitleBarBack(int view_id);
    }
    /**
     * Receives the id of the tapped view, title_bar_back_btn or title_bar_faq_btn, to tell the two
     * buttons apart.
     */
    public OnClickTitleBackListener titleBackListener = null;

    public void SetOnClickTitleBackListener(OnClickTitleBackListener listener) {
        titleBackListener = listener;
    }

    public TitleBarView(Context context) {
        super(context);
        initView();
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TitleBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_title_bar, this, false);
        addView(view);

        titleText = findViewById(R.id.title_bar_text);
        backButton = findViewById(R.id.title_bar_back_btn);
        faqButton = findViewById(R.id.title_bar_faq_btn);
        TextView devName = findViewById(R.id.title_bar_dev_txt);
    }

    public void setEditBtnText(boolean isEditMode) {
    }

    /**
     * A new LayoutParams is built on each call, so rules from an earlier call do not carry over.
     * The title is centred when the back button shows; otherwise it is pinned left with
     * title_bar_margin.
     */
    public void setTitleInfo(String text, boolean back_menu, boolean faq_menu) {
        titleText.setText(text);
        backButton.setVisibility(back_menu ? VISIBLE : GONE);
        faqButton.setVisibility(faq_menu ? VISIBLE : GONE);
        // The FAQ handler is attached even when the button is hidden. The back handler is attached
        // only when back_menu is true.
        faqButton.setOnClickListener(this);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        if(back_menu) {
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            backButton.setOnClickListener(this);
        }
        else {
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            layoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.title_bar_margin);
        }

        titleText.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored until a listener is set.
        if(titleBackListener == null) return;
        titleBackListener.OnClickTitleBarBack(v.getId());
    }
}
