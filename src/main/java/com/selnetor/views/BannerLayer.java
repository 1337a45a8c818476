/*
 * Shows one promotional banner: a picture loaded from a file on the device, a title, a subtitle,
 * an optional live badge and an overlay layer that can be switched on. Every constructor inflates
 * the child views once. setBannerInfo then fills them all from a BannerInfo record and reports
 * whether the banner image file was found. Callers register an OnTouchBannerListener through
 * setOnTouchBannerListener, and getBannerInfo returns the record last passed in.
 */
package com.selnetor.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.selnetor.android.app.R;
import com.selnetor.structures.BannerInfo;
import com.selnetor.util.CommonUtil;

import java.io.File;

public class BannerLayer extends ConstraintLayout implements View.OnTouchListener {

    public interface  OnTouchBannerListener{
        public void onTouch(String link);
    }
    public  OnTouchBannerListener touchListener;

    private ImageView bannerImage = null;
    private LinearLayout tintLayer = null;
    private TextView titleText = null;
    private TextView subTitleText = null;
    private TextView badgeText = null;

    private BannerInfo bannerInfo = null;

    public BannerLayer(Context context) {
        super(context);
        initView();
    }

    public BannerLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BannerLayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Inflates the layout without attaching it and then adds it as the only child, so the
     * findViewById calls below search that inflated tree. Every setter depends on these fields
     * being set here.
     */
    private void initView(){
        String infService = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater li = (LayoutInflater)getContext().getSystemService(infService);
        View view = li.inflate(R.layout.view_banner, this,false);
        addView(view);

        bannerImage = findViewById(R.id.banner_img);
        tintLayer = findViewById(R.id.banner_tint_layer);
        titleText = findViewById(R.id.banner_text);
        subTitleText = findViewById(R.id.banner_sub_text);
        badgeText = findViewById(R.id.banner_badge_live);
    }

    public BannerInfo getBannerInfo() {
        return bannerInfo;
    }

    public void setLinkUrl(String link){
    }

    /**
     * Drawable.createFromPath returns null when the file cannot be decoded, and in that case the
     * image view is simply cleared.
     */
    public void setBannerImg(String imgPath){
        Drawable image = Drawable.createFromPath(imgPath);
        bannerImage.setImageDrawable(image);
    }

    /**
     * The record is stored before the file check, so getBannerInfo returns it even when this
     * method returns false. The image is looked up by imageName under the res/banner folder that
     * CommonUtil resolves. If the file is missing the method stops there, leaving the text,
     * colours and badge from any earlier banner.
     */
    public boolean setBannerInfo(BannerInfo info){
        bannerInfo = info;

        String fileName = info.imageName;

        String folder = CommonUtil.getFolderPath(getContext(), "res/banner", false);
        File f = new File(folder, fileName);
        if(true == f.exists()){
            setBannerImg(f.getAbsolutePath());
        }else{
            return false;
        }

        setText(info.text);
        setSubText(info.subText);
        setLinkUrl(info.linkUrl);
        // An empty colour string keeps the layout's colour. Any other value goes to
        // Color.parseColor, which accepts forms such as #RRGGBB or #AARRGGBB and throws
        // IllegalArgumentException otherwise.
        if(!info.textColor.isEmpty()){
            titleText.setTextColor(Color.parseColor(info.textColor));
        }
        if(!info.subTextColor.isEmpty()){
            subTitleText.setTextColor(Color.parseColor(info.subTextColor));
        }
        badgeText.setVisibility(info.isLive ? View.VISIBLE : View.GONE);

        return true;
    }

    public void setOnTouchBannerListener(OnTouchBannerListener l){
        touchListener = l;
    }

    public void setSubText(String text){
        subTitleText.setText(text);
    }


    public void setText(String text){
        titleText.setText(text);
    }

    /**
     * Shows or removes the overlay layer above the image; GONE also frees its layout space.
     */
    public void setTint(boolean set) {
        tintLayer.setVisibility(set ? View.VISIBLE : View.GONE);
    }

    private void setTint(int color){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            if(0 == color){
                bannerImage.getDrawable().setTintList(null);
            }else{
                bannerImage.getDrawable().setTint(color);
            }
        }else{
            if(0 == color){
                bannerImage.getDrawable().clearColorFilter();
            }else{
                bannerImage.getDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

}
