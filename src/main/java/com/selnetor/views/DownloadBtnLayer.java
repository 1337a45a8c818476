/*
 * Download button whose icon and visible progress parts follow an integer status code. setStatus
 * switches the icon and chooses which progress bars are shown, and setProgress updates the bar
 * only while the status is 1. Touches are handled in dispatchTouchEvent, which darkens the icon
 * while pressed and, on release, reports the view tag and current status to the
 * OnTouchDownloadListener. The tag and status are plain fields set by the caller and read back
 * unchanged.
 */
package com.selnetor.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.selnetor.android.app.R;

public class DownloadBtnLayer extends ConstraintLayout implements View.OnTouchListener {

    public interface  OnTouchDownloadListener{
        public void onTouchEvent(int index, int status);
    }
    private  OnTouchDownloadListener touchListener = null;

    private ImageView buttonImage = null;
    private ProgressBar progressBar = null;
    private ProgressBar statusProgressBar = null;
    private boolean pressed = false;
    /**
     * Index reported to the listener; it stays -1 until setViewTag is called.
     */
    private int viewTag = -1;
    private int status = 0;

    public DownloadBtnLayer(Context context) {
        super(context);
        initView();
    }

    public DownloadBtnLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DownloadBtnLayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView(){
        String infService = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater li = (LayoutInflater)getContext().getSystemService(infService);
        View view = li.inflate(R.layout.view_download_btn_layer, this,false);
        addView(view);

        buttonImage = findViewById(R.id.detail_item_download_btn);
        progressBar = findViewById(R.id.detail_item_download_progress);
        statusProgressBar = findViewById(R.id.detail_item_downlad_status);
        setOnTouchListener(this);
    }

    /**
     * Passing 0 removes the tint; any other value is taken as an ARGB colour. Lollipop and later
     * use Drawable tinting, and older releases fall back to a SRC_IN colour filter, which likewise
     * paints the icon's opaque pixels in that colour.
     */
    private void setTint(int color){
        buttonImage.getDrawable().mutate();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            if(0 == color){
                buttonImage.getDrawable().setTintList(null);
            }else{
                buttonImage.getDrawable().setTint(color);
            }
        }else{
            if(0 == color){
                buttonImage.getDrawable().clearColorFilter();
            }else{
                buttonImage.getDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }
        }
    }

    /**
     * Consumes every event inside the bounds without passing it on, so child views never receive
     * touches. Leaving the bounds clears the tint and the press and returns false, so a release
     * after dragging out fires no callback.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if ( ( event.getX()<0 ) || ( event.getX()>getWidth() )  || ( event.getY()<0 ) || ( event.getY()>getHeight() ) ) {
            setTint(0);
            pressed = false;
            return false;

        }else{
            if(event.getAction() == MotionEvent.ACTION_DOWN) {
                setTint(getResources().getColor(R.color.color_dark));
                pressed = true;
            }

            else if(event.getAction() == MotionEvent.ACTION_UP) {
                if(pressed){
                    // A listener must be registered before the first tap. The call passes the
                    // status as it is at release time.
                    touchListener.onTouchEvent(viewTag, status);
                }
                pressed = false;
                setTint(0);
            }

            else if(event.getAction() == MotionEvent.ACTION_CANCEL) {
                pressed = false;
                setTint(0);
            }

            return true;
        }
    }

    public int getStatus() {
        return status;
    }

    public int getViewTag() {
        return viewTag;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void setOnTouchDownloadListener(OnTouchDownloadListener l){
        touchListener = l;
    }

    public void setProgress(int val){
        // progress is only shown while the status is 1
        if(1 != status){
            return;
        }

        // Values are clamped into 0 to 100, so -5 becomes 0 and 150 becomes 100.
        if(val < 0){
            val = 0;
        }else if(val > 100){
            val = 100;
        }

        progressBar.setProgress(val);
    }

    /**
     * The status codes are handled as follows. -3 shows the wait icon with progress reset to 0. 1
     * shows the stop icon with progress reset and shown. 2 shows the complete icon alone. -4 shows
     * the complete icon with the progress bar left visible at its last value. -1 and -2 show the
     * error icon, and any other value shows the download icon. The status bar is hidden in every
     * case.
     */
    public void setStatus(int s) {
        status = s;
        switch (s){
            case -3:
                buttonImage.setImageDrawable(getResources().getDrawable(R.drawable.btn_wait));
                progressBar.setProgress(0);
                buttonImage.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                statusProgressBar.setVisibility(View.GONE);
                break;

            case 2:
                buttonImage.setImageDrawable(getResources().getDrawable(R.drawable.btn_complete));
                buttonImage.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                statusProgressBar.setVisibility(View.GONE);
                break;

            case -2:
            case -1:
                buttonImage.setImageDrawable(getResources().getDrawable(R.drawable.btn_error));
                buttonImage.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                statusProgressBar.setVisibility(View.GONE);
                break;

            case -4:
                buttonImage.setImageDrawable(getResources().getDrawable(R.drawable.btn_complete));
                buttonImage.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                statusProgressBar.setVisibility(View.GONE);
                break;

            case 1:
                buttonImage.setImageDrawable(getResources().getDrawable(R.drawable.btn_stop));
                progressBar.setProgress(0);
                buttonImage.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                statusProgressBar.setVisibility(View.GONE);
                break;

            default:
                buttonImage.setImageDrawable(getResources().getDrawable(R.drawable.btn_down));
                buttonImage.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                statusProgressBar.setVisibility(View.GONE);
                break;
        }
    }

    public void setViewTag(int aInt) {
        viewTag = aInt;
    }
}
