/*
 * A compound button built from an inflated layout holding an image and a label, which runs its own
 * touch handling instead of the standard View click. Each constructor first inflates the layout
 * and attaches the touch listener, and the attribute-reading ones then load the drawable, text,
 * color and typeface. onTouch moves the highlighted flag through press, move and release, and each
 * change goes through setHighlighted(ButtonStatus) to tint the image and recolor the label. On
 * release it calls the stored click listener. The textColor and touchEnabled fields decide what
 * the normal state restores and whether touches are handled at all.
 */
package com.selnetor.framework.player.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.selnetor.android.app.R;

public class ImageButtonWithText extends ConstraintLayout implements View.OnTouchListener {

    /**
     * Public, so callers may assign it directly; the setOnClickListener override also stores here,
     * and only the ACTION_UP branch of onTouch invokes it, passing this container as the clicked
     * view.
     */
    public View.OnClickListener clickListener = null;
    private Context context = null;
    private ImageView imageView = null;
    private TextView textView = null;
    /**
     * True from ACTION_DOWN until the touch leaves the bounds or ends; an ACTION_UP fires the
     * click only while this is still true.
     */
    private boolean highlighted = false;
    private boolean touchEnabled = true;
    /**
     * Stays null until setTextColor runs, for example when built from code alone; the normal state
     * then falls back to colorTextPrimary.
     */
    private Integer textColor = null;

    private enum ButtonStatus {
        normal, highlited, disabled
    }

    public ImageButtonWithText(Context context) {
        super(context);
        initView(context);
    }

    public ImageButtonWithText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        // Attributes are applied after initView because setTypeArray writes into the image and
        // text views that initView looks up.
        applyAttributes(attrs);
    }

    private void applyAttributes(AttributeSet attrs) {
        setTypeArray(getContext().obtainStyledAttributes(attrs, R.styleable.attr_image_with_text_btn));
    }

    private void initView(Context context) {
        View layout = LayoutInflater.from(context).inflate(R.layout.view_image_btn, this, false);
        addView(layout);

        this.context = context;
        imageView = layout.findViewById(R.id.view_image_btn_img);
        textView = layout.findViewById(R.id.view_image_btn_text);

        // The image view gets the same listener, so a press that lands on the image still runs
        // onTouch even if the image would otherwise consume it.
        setOnTouchListener(this);
        imageView.setOnTouchListener(this);
    }

    public ImageButtonWithText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        applyAttributesWithStyle(attrs, defStyleAttr);
    }

    private void applyAttributesWithStyle(AttributeSet attrs, int defStyleAttr) {
        setTypeArray(getContext()
                .obtainStyledAttributes(attrs, R.styleable.attr_image_with_text_btn, defStyleAttr, 0));
    }

    private boolean isTouchInside(float x, float y) {
        // Edges count as outside: with a width of 100, x = 0 and x = 100 both fail, while x = 50
        // passes.
        return (x > 0 && x < getWidth()) && (y > 0 && y < getHeight());
    }

    private void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
        setHighlighted(highlighted ? ButtonStatus.highlited : ButtonStatus.normal);
    }

    private void setTypeArray(TypedArray typeArray) {
        // The fallback drawable ensures the image view holds a drawable, which
        // setHighlighted(ButtonStatus) dereferences without a null check.
        setDrawable(typeArray.getResourceId(0, R.drawable.selector_player_lock));
        setText(typeArray.getString(1));
        setTextColor(typeArray
                .getColor(2, context.getResources().getColor(R.color.colorTextPrimary)));
        setTextTypeface(typeArray.getInteger(4, Typeface.NORMAL));

        // The array is recycled only after every read, because it must not be used once recycled.
        typeArray.recycle();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // After setEnable(false) the event is left unconsumed and the visual state is not changed.
        if (!touchEnabled) {
            return false;
        }

        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            setHighlighted(true);
        } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            // Example: the view is 100x40 and the finger moves to (120, 10); the highlight clears,
            // so a later ACTION_UP sends no click. Moving back inside does not highlight the
            // button again.
            if (!isTouchInside(motionEvent.getX(), motionEvent.getY())) {
                setHighlighted(false);
                return false;
            }
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            if (highlighted && clickListener != null) {
                clickListener.onClick(this);
            }
            setHighlighted(false);
        } else {
            // Any other action, including ACTION_CANCEL, clears the highlight without clicking and
            // leaves the event unconsumed.
            setHighlighted(false);
            return false;
        }
        return true;
    }

    public void setDrawable(int id) {
        setDrawable(context.getResources().getDrawable(id));
    }

    /**
     * The enabled flag and the touch gate change together, and re-enabling returns the visuals to
     * the normal state.
     */
    public void setEnable(Boolean enable) {
        setEnabled(enable);
        touchEnabled = enable;
        setHighlighted(enable ? ButtonStatus.normal : ButtonStatus.disabled);
    }

    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        clickListener = onClickListener;
    }

    public void setText(int resId) {
        setText(context.getResources().getString(resId));
    }

    public void setTextColor(int color) {
        textColor = color;
        textView.setTextColor(color);
    }

    public void setTextSize(int size) {
        textView.setTextSize(size);
    }

    public void setTextTypeface(int font) {
        textView.setTypeface(null, font);
    }

    public void setDrawable(Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    private void setHighlighted(ButtonStatus status) {
        // mutate() makes the tint below change this drawable's own state rather than state it may
        // share with other drawables loaded from the same resource.
        imageView.getDrawable().mutate();
        switch (status) {
            case highlited:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    imageView.getDrawable()
                            .setTint(getResources().getColor(R.color.colorButtonTint));
                } else {
                    imageView.getDrawable()
                            .setColorFilter(getResources().getColor(R.color.colorButtonTint), PorterDuff.Mode.SRC_IN);
                }
                textView.setTextColor(getResources().getColor(R.color.colorTextTint));
                break;
            case disabled:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    imageView.getDrawable()
                            .setTint(getResources().getColor(R.color.colorButtonDisableTint));
                } else {
                    imageView.getDrawable()
                            .setColorFilter(getResources().getColor(R.color.colorButtonDisableTint), PorterDuff.Mode.SRC_IN);
                }
                textView.setTextColor(getResources()
                        .getColor(R.color.colorButtonDisableTint));
                break;
            case normal:
            default:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    imageView.getDrawable()
                            .setTintList(null);
                } else {
                    imageView.getDrawable()
                            .clearColorFilter();
                }
                // Undoes the label color that the highlighted or disabled case set, restoring the
                // caller's chosen color.
                textView.setTextColor(textColor != null ? textColor
                        : getContext().getResources().getColor(R.color.colorTextPrimary));
                break;
        }
    }
}
