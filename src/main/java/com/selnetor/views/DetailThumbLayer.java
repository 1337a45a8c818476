/*
 * Thumbnail tile for a detail screen: a background image read from a file, a pressed overlay, a
 * play button and icon, and a progress bar. Touch handling lives in dispatchTouchEvent. It shows
 * the overlay while a finger is down inside the tile and, on lift, reports the tile's Integer tag
 * to the OnThumbClickListener. The enabled flag set through setEnabled gates all of this before
 * any child sees the event.
 */
package com.selnetor.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.selnetor.android.app.R;

import java.io.File;

public class DetailThumbLayer extends ConstraintLayout implements View.OnTouchListener {
    private boolean pressed;
    private boolean enabled;

    public interface  OnThumbClickListener{
        public void onClickEvent(int index);
    }
    public  OnThumbClickListener thumbClickListener;

    private ImageView backgroundImage;
    private ImageView overlayView;
    private ImageView playButton;
    private ImageView playIcon;
    private ProgressBar progressBar;

    public DetailThumbLayer(Context context) {
        super(context);
        initView();
    }

    public DetailThumbLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DetailThumbLayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * When disabled, the event is refused outright, so neither this tile nor its children react. A
     * point outside the tile's bounds cancels the press and hides the overlay, so lifting the
     * finger after dragging out reports no click.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if(false == enabled){
            return false;
        }

        if ( ( event.getX()<0 ) || ( event.getX()>getWidth() )  || ( event.getY()<0 ) || ( event.getY()>getHeight() ) ) {
            overlayView.setVisibility(GONE);
            pressed = false;
            return true;

        }else{
            if(event.getAction() == MotionEvent.ACTION_DOWN) {
                overlayView.setVisibility(VISIBLE);
                pressed = true;
            }
            else if(event.getAction() == MotionEvent.ACTION_UP) {
                if(pressed){
                    // Requires a listener to be registered and the view's tag to be an Integer
                    // index; a missing listener or a tag of another type would throw here.
                    thumbClickListener.onClickEvent((Integer)getTag());
                }
                pressed = false;
                overlayView.setVisibility(GONE);
            }
            else if(event.getAction() == MotionEvent.ACTION_CANCEL) {
                pressed = false;
                overlayView.setVisibility(GONE);
            }
            return super.dispatchTouchEvent(event);
        }
    }

    public boolean getEnabled(){
        return enabled;
    }

    public void initView(){
        String infService = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater li = (LayoutInflater)getContext().getSystemService(infService);
        View view = li.inflate(R.layout.view_product_detail_thumb, this,false);
        addView(view);

        backgroundImage = (ImageView)view.findViewById(R.id.detail_item_thumb_bg);
        playButton = (ImageView)view.findViewById(R.id.detail_item_play);
        playIcon = view.findViewById(R.id.detail_item_play_icon);
        overlayView = (ImageView)view.findViewById(R.id.detail_item_thumb_overlay);
        progressBar = (ProgressBar)view.findViewById(R.id.detail_item_progress_bar);

        // Routes touches that reach this view to onTouch, which hands them to the standard
        // ConstraintLayout handling.
        setOnTouchListener(this);

        enabled = true;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Only records the flag checked in dispatchTouchEvent; the superclass enabled state is left as
     * it was.
     */
    @Override
    public void setEnabled(boolean set){
        enabled = set;
    }

    public void setOnThumbClickListener(OnThumbClickListener l){
        thumbClickListener = l;
    }

    /**
     * Any value below 1 hides the bar, so 0 shows no progress while 1 or more shows the bar at
     * that value.
     */
    public void setProgress(int p){
        progressBar.setProgress(p);
        if(1 > p){
            setProgressVisible(GONE);;
        }else{
            setProgressVisible(VISIBLE);;
        }
    }

    public void setProgressVisible(int visible){
        progressBar.setVisibility(visible);
    }

    /**
     * Falls back to a BlankImage on a black background when the file is missing or cannot be
     * decoded into a drawable. A real image gets a transparent background so nothing shows behind
     * it.
     */
    public void setThumbDrawable(String root, String file){
        File f = new File(root, file);
        if(true == f.exists()){
            Drawable icon = Drawable.createFromPath(f.getAbsolutePath());
            if(null != icon){
                backgroundImage.setImageDrawable(icon);
                backgroundImage.setBackgroundColor(Color.TRANSPARENT);
            }else{
                BlankImage blank = new BlankImage(getContext());
                backgroundImage.setImageDrawable(blank);
                backgroundImage.setBackgroundColor(Color.BLACK);
            }
        }else{
            BlankImage blank = new BlankImage(getContext());
            backgroundImage.setImageDrawable(blank);
            backgroundImage.setBackgroundColor(Color.BLACK);
        }
    }

    public void setVisiblePlayBtn(boolean visible){
        playButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        playIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
