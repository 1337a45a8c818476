/*
 * Inflates R.layout.view_event into this layout and fills the inflated views from an EventInfo, as
 * a banner with an image, title, description and close, action and skip buttons. setEventInfo
 * decides whether the event may be shown: it returns false when a stored time for that event id is
 * still in the future or when the banner image file is missing, and true once the views are
 * filled. All three buttons report clicks to one OnClickEventListener with the clicked view's id
 * and the event id. onClick reads eventInfo.eventId, so clicks are only meaningful after
 * setEventInfo has stored an event.
 */
package com.selnetor.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.selnetor.android.app.R;
import com.selnetor.framework.util.PreferenceManager;
import com.selnetor.structures.EventInfo;
import com.selnetor.util.CommonUtil;

import java.io.File;

public class EventLayer extends ConstraintLayout implements View.OnClickListener {

    public Context                 context = null;
    public LinearLayout            topLayer;
    public View                    separatorView;
    public ConstraintLayout        bodyLayer;
    public ImageView               imageView;
    public TextView                titleView;
    public TextView                descView;
    public ImageButton             closeButton;
    public Button                  actionButton;
    public Button                  skipButton;

    public EventInfo               eventInfo;
    public OnClickEventListener    clickListener;

    public interface OnClickEventListener {
        void OnClickEvent(int btnID, String eventID);
    }

    public EventLayer(Context context) {
        super(context);
        initView(context);
    }

    public EventLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public EventLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public String getEventUrl() {
        if (eventInfo == null) return "";
        return eventInfo.eventUrl;
    }

    public int getSkipDuration() {
        if (eventInfo == null) return 0;
        // skipDuration is scaled by 1000 into milliseconds, for example 5 becomes 5000; with no
        // event the result is 0.
        return eventInfo.skipDuration * 1000;
    }

    public void initView(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is inflated with attachToRoot false and then added explicitly, so the
        // inflated root becomes this view's single child.
        View v = inflater.inflate(R.layout.view_event, this, false);
        addView(v);

        topLayer        = (LinearLayout) v.findViewById(R.id.event_top_layer);
        bodyLayer       = (ConstraintLayout) v.findViewById(R.id.event_body);
        separatorView   = (View) v.findViewById(R.id.event_btn_seperator);
        imageView       = (ImageView) v.findViewById(R.id.event_image);
        titleView       = (TextView) v.findViewById(R.id.event_title);
        descView        = (TextView) v.findViewById(R.id.event_desc);
        closeButton     = (ImageButton) v.findViewById(R.id.event_btn_close);
        actionButton    = (Button) v.findViewById(R.id.event_btn_action);
        skipButton      = (Button) v.findViewById(R.id.event_btn_skip);

        // All three buttons share this one handler, and onClick tells them apart only by view id.
        closeButton.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        skipButton.setOnClickListener(this);
    }

    public void setOnClickEventListener(OnClickEventListener listener) {
        clickListener = listener;
    }

    @Override
    public void onClick(View view) {
        if (clickListener == null) return;
        // The receiver gets the raw view id, so it must compare it against R.id.event_btn_close,
        // R.id.event_btn_action or R.id.event_btn_skip to know which button was pressed.
        clickListener.OnClickEvent(view.getId(), eventInfo.eventId);
    }

    public boolean setEventInfo(EventInfo eventInfo) {
        if (eventInfo == null) return false;

        // The key is built from the event id, so each event has its own stored time. If that time
        // is later than now, for example 1000 ms ahead, the event is suppressed and the view is
        // left unchanged.
        long endsAt = PreferenceManager.getInstance(context).getLong(String.format("event_expired_date_%s", eventInfo.eventId));
        if (System.currentTimeMillis() < endsAt) {
            return false;
        }

        // store eventinfo
        this.eventInfo = eventInfo;

        // set event image with eventinfo
        String eventImagePath = eventInfo.imageName;
        // eventInfo is stored before this check, so a false return for a missing image still
        // leaves this.eventInfo set to the new event.
        File file = new File(CommonUtil.getFolderPath(getContext(), "res/banner", false), eventImagePath);
        if (!file.exists()) {
            Log.d("banner", "file is not found: " + file.getAbsolutePath());
            return false;
        }
        Drawable d = Drawable.createFromPath(file.getAbsolutePath());
        imageView.setImageDrawable(d);

        // set title and description
        titleView.setText(eventInfo.title);
        descView.setText(eventInfo.description);

        // Each style field is optional: an empty string leaves the button with whatever text or
        // color it already has. Non-empty colors go through Color.parseColor, which accepts forms
        // such as "#RRGGBB" and throws IllegalArgumentException on text it does not recognise.
        if (!eventInfo.actionText.isEmpty())         actionButton.setText(eventInfo.actionText);
        if (!eventInfo.actionBgColor.isEmpty())      actionButton.setBackgroundColor(Color.parseColor(eventInfo.actionBgColor));
        if (!eventInfo.actionTextColor.isEmpty())    actionButton.setTextColor(Color.parseColor(eventInfo.actionTextColor));
        if (!eventInfo.skipText.isEmpty())           skipButton.setText(eventInfo.skipText);
        if (!eventInfo.skipBgColor.isEmpty())        skipButton.setBackgroundColor(Color.parseColor(eventInfo.skipBgColor));
        if (!eventInfo.skipTextColor.isEmpty())      skipButton.setTextColor(Color.parseColor(eventInfo.skipTextColor));
        // Unlike the button fields, an empty top color resets the area to transparent, so it never
        // keeps a color from an earlier event.
        if (!eventInfo.topBgColor.isEmpty())         topLayer.setBackgroundColor(Color.parseColor(eventInfo.topBgColor));
        else                                         topLayer.setBackgroundColor(Color.TRANSPARENT);

        if (!eventInfo.bodyBgColor.isEmpty()) {
            bodyLayer.setBackgroundColor(Color.parseColor(eventInfo.bodyBgColor));
            // The separator takes the body color so that it blends into the body, and with no body
            // color both fall back to white.
            separatorView.setBackgroundColor(Color.parseColor(eventInfo.bodyBgColor));
        } else {
            bodyLayer.setBackgroundColor(Color.WHITE);
            separatorView.setBackgroundColor(Color.WHITE);
        }

        if (!eventInfo.closeColor.isEmpty()) {
            // This resource drawable becomes the default, unpressed image and is tinted with
            // closeColor further down. If closeColor is empty, the close button keeps its existing
            // image.
            Drawable dr = context.getResources().getDrawable(R.drawable.btn_comment_clear).mutate();

            // mutable copy of the close icon, used for the pressed state
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.btn_comment_clear);
            // A decoded resource bitmap cannot be assumed mutable, and a Canvas needs a mutable
            // bitmap, so an ARGB_8888 copy is made to draw on.
            Bitmap mutableBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);

            Paint paint = new Paint();
            Canvas canvas = new Canvas(mutableBitmap);

            // keep the icon's alpha and paint it light gray
            paint.setColorFilter(new PorterDuffColorFilter(Color.LTGRAY, PorterDuff.Mode.SRC_IN));

            // The bitmap is drawn back onto itself through the SRC_IN filter, so the icon's
            // visible pixels take the gray color.
            canvas.drawBitmap(mutableBitmap, 0, 0, paint);
            BitmapDrawable colorDrawable = new BitmapDrawable(context.getResources(), mutableBitmap);

            StateListDrawable stateListDrawable = new StateListDrawable();
            // pressed state
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, colorDrawable);

            // default state: icon tinted with the event's color
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // setTint exists only from API 21.
                dr.setTint(Color.parseColor(eventInfo.closeColor));
            } else {
                // On older versions a SRC_IN color filter gives the same effect, keeping the
                // icon's alpha and replacing its color.
                dr.setColorFilter(Color.parseColor(eventInfo.closeColor), PorterDuff.Mode.SRC_IN);
            }
            // An empty state set matches every state, so this entry applies whenever the button is
            // not pressed.
            stateListDrawable.addState(new int[]{}, dr);
            closeButton.setImageDrawable(stateListDrawable);
        }
        // true means the event passed the time check, its image was found and all views were
        // filled.
        return true;
    }
}
