/*
 * Draws map points over a zoomable image: each point's type icon sits at its source coordinates,
 * with an optional name label beside it. setmBeans supplies the points and setmTypes the type
 * list, and a point's point_type is a 1-based index into that list. onDraw walks the points on
 * every frame. initialiseWithType picks the icon opacity and fetches or reuses the type icon, and
 * handel draws the icon and its label. Icons are cached per type number, and label backgrounds and
 * text bounds per point id; the icon cache is filled from the image loader's callback, which then
 * triggers a redraw.
 */
package com.evvenix.ow.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.evvenix.ow.R;
import com.evvenix.ow.Tool.ImageLoad;
import com.evvenix.ow.bean.MapPointListBean;
import com.evvenix.ow.bean.MapPointListType;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PinView extends SubsamplingScaleImageView {


    public static class ImageBean{
        private float width;
        private float height;

        public ImageBean(float width, float height) {
            this.width = width;
            this.height = height;
        }

        public ImageBean() {

        }
        public float getWidth() {
            return width;
        }

        public void setWidth(float width) {
            this.width = width;
        }

        public float getHeight() {
            return height;
        }

        public void setHeight(float height) {
            this.height = height;
        }
    }

    /**
     * Points to draw, read on every onDraw; each needs numeric id and point_type strings.
     */
    private List<MapPointListBean.MapPointBean> mBeans;
    /**
     * Indexed by point_type - 1; while this is null, onDraw draws no points at all.
     */
    private List<MapPointListType.MapPointTypeBean> mTypes;
    private Paint paint;
    private Paint paint1;
    private Boolean cleat_tag=false;
    /**
     * Scaled type icons keyed by point_type, filled by the loader callback; the setters of mTypes
     * leave this map as it is.
     */
    private Map<Integer,Bitmap> typeBitmaps = new HashMap<>();
    /**
     * Label background per point id, scaled to the name measured on its first draw; textRects
     * keeps that measurement, and both maps are written together.
     */
    private Map<Integer,Bitmap> textBitmaps = new HashMap<>();
    private Map<Integer,Rect> textRects = new HashMap<>();

    // 1: point names are drawn next to the icons
    private int hasText = 0;

    /**
     * When true, every point is drawn opaque and labelled, whatever its type's lighting is.
     */
    private boolean is_hero=false;

    public float getIconDes(){
        return initialise();
    }

    public void setIs_hero(boolean is_hero) {
        this.is_hero = is_hero;
        // Turning hero mode on also turns labels on; turning it off leaves hasText unchanged.
        if(is_hero){
            this.hasText=1;
        }
    }

    public boolean is_hero(){
        return is_hero;
    }

    public PinView(Context context) {
        this(context, null);
        invalidate();
    }

    public PinView(Context context, AttributeSet attr) {
        super(context, attr);
        invalidate();
    }

    public List<MapPointListBean.MapPointBean> getmBeans() {
        return mBeans;
    }

    public void setmBeans(List<MapPointListBean.MapPointBean> mBeans) {
        this.mBeans = mBeans;
        invalidate();
    }

    /**
     * Does not redraw; the new types are used from the next onDraw on.
     */
    public void setmTypes(List<MapPointListType.MapPointTypeBean> mTypes) {
        this.mTypes = mTypes;
    }
    public void setmTypesAndRefresh(List<MapPointListType.MapPointTypeBean> mTypes) {
        this.mTypes = mTypes;
        invalidate();
    }
    public int getHasText() {
        return hasText;
    }

    /**
     * Redraws only when is_show is true; resetHasText below never redraws.
     */
    public void setHasText(int hasText,Boolean is_show) {
        this.hasText = hasText;
        if(is_show){
            invalidate();
        }
    }

    public void resetHasText(int hasText){
        this.hasText=hasText;
    }

    /**
     * Scales the yunzai drawable by densityDpi / 650 and returns its diagonal; e.g. at 480 dpi a
     * 100×100 bitmap becomes about 73.8×73.8, giving about 104.4. The resource is decoded again on
     * every call.
     */
    private float initialise() {

        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.yunzai);
        float density = getResources().getDisplayMetrics().densityDpi;
        float baseDensity = 650f;
        float scale_width = (density / baseDensity)*(bitmap.getWidth());
        float scale_height =(density / baseDensity)*(bitmap.getHeight());

        return (float)Math.sqrt(Math.pow(scale_width,2)+Math.pow(scale_height,2));
    }

    public void setClearFlag(Boolean flag){
        this.cleat_tag=flag;
    }


    /**
     * textPaint1 is the paint the icon is drawn with, so its alpha sets icon opacity: 255 in hero
     * mode or for a lit type (lighting not empty and not "0"), 76 otherwise. textPaint is the
     * label paint and is passed on untouched.
     */
    private void initialiseWithType(final int type, Canvas canvas, Paint textPaint,int beanId,MapPointListBean.MapPointBean bean,Paint textPaint1) {
        if (mTypes != null) {
            if (is_hero) {
                textPaint1.setAlpha(255);
            }else {
                if (!TextUtils.isEmpty(mTypes.get(type - 1).getLighting()) && !"0".equals(mTypes.get(type - 1).getLighting())) {
                    textPaint1.setAlpha(255);
                } else {
                    textPaint1.setAlpha(76);
                }
            }

            if(typeBitmaps.containsKey(type)){
                handel(canvas,textPaint,beanId,bean,textPaint1,typeBitmaps.get(type));
                return;
            }

            // Only draws before an uncached type's icon has come get here. The callback caches the
            // bitmap and redraws the view, so the icon appears; until then each draw can start
            // another load.
            ImageLoader.getInstance().loadImage(mTypes.get(type - 1).getIcon_ossdata(), ImageLoad.mapPointOption, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    if(bitmap!=null) {
                        // Loaded icons are scaled by densityDpi / 500, so at 480 dpi a 100×100
                        // icon is cached as 96×96.
                        float density = getResources().getDisplayMetrics().densityDpi;
                        float baseDensity = 500f;
                        float scale_width = (density / baseDensity)*(bitmap.getWidth());
                        float scale_height =(density / baseDensity)*(bitmap.getHeight());
                        Bitmap bitmap1=Bitmap.createScaledBitmap(bitmap,(int)scale_width,(int)scale_height,true);
                        typeBitmaps.put(type,bitmap1);
                        // The redraw this triggers finds the icon in typeBitmaps and takes the
                        // cached path above.
                        invalidate();
                    }
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                }
            });
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn over the image until the base view reports that it is ready.
        if (!isReady()) {
            return;
        }
        // Both paints are rebuilt on every draw; within a frame, each point sets the icon paint's
        // alpha again before its icon is drawn.
        paint 	 = new Paint();

        paint.setColor(getResources().getColor(R.color.white));

        paint1 = new Paint();
        paint1.setColor(getResources().getColor(R.color.white));
        paint1.setStrokeWidth(0.5f);
        paint1.setStyle(Paint.Style.FILL_AND_STROKE);
        paint1.setFakeBoldText(true);
        // paint1 is the bold 28 px label paint; it goes into initialiseWithType as textPaint, and
        // paint goes in as the icon paint.
        paint1.setTextSize(28);

        if (mBeans != null) {

            for (MapPointListBean.MapPointBean bean : mBeans) {
                // parseInt throws on a non-numeric id or point_type, and nothing here catches it,
                // so the exception leaves onDraw.
                int id=Integer.parseInt(bean.getId());
                final int pointType = Integer.parseInt(bean.getPoint_type());
               initialiseWithType(pointType, canvas, paint1,id,bean,paint);

            }
        }
    }

    /**
     * Centres the icon on the point's source coordinates mapped to view coordinates. When hasText
     * is 1, it draws a label to the right: a coloured background sized from the name's text
     * bounds, with the name on top. Here paint is the label paint and textPaint the icon paint.
     */
    private void handel(Canvas canvas, Paint paint,int id, MapPointListBean.MapPointBean bean, Paint textPaint,Bitmap bitmap){
        PointF center = sourceToViewCoord(new PointF(Float.parseFloat(bean.getCenter_x()), Float.parseFloat(bean.getCenter_y())));
        // Integer division: an icon 81 px wide is shifted 40 px left, not 40.5.
        float x = center.x - bitmap.getWidth() / 2;
        float y = center.y - bitmap.getHeight() / 2;
        try {
            canvas.drawBitmap(bitmap, x, y, textPaint);
            if (hasText == 1) {
                if (is_hero) {
                    // Cached by point id, so the background keeps the size measured for the name
                    // on that id's first draw.
                    if(textBitmaps.containsKey(id)){
                        Bitmap bitmap1=textBitmaps.get(id);
                        Rect rect=textRects.get(id);
                        // For an 80×80 icon at (x, y) and a name measuring 100×20: the background
                        // is 160×50 at (x + 80, y + 60 − 14 − 20 = y + 26). The text starts at x +
                        // 109 with its baseline at y + 56, since 80 * 71 / 100 truncates to 56.
                        canvas.drawBitmap(bitmap1, x + bitmap.getWidth(), y + bitmap.getHeight() * 3 / 4 -14 - rect.height(), paint);
                        canvas.drawText(bean.getName(), x + bitmap.getWidth() + (60 / 2) - 1, y + bitmap.getHeight() * 71 / 100, paint);
                    }else {
                        Rect rect = new Rect();
                        paint.getTextBounds(bean.getName(), 0, bean.getName().length(), rect);
                        String drawableType = mTypes.get(Integer.parseInt(bean.getPoint_type()) - 1).getText_img_type();
                        Bitmap bitmap2 = setTextBitmap(drawableType);
                        // The background is 60 px wider and 30 px taller than the text bounds; the
                        // text starts 29 px into it.
                        Bitmap bitmap1 = Bitmap.createScaledBitmap(bitmap2, rect.width() + 60, rect.height() + 30, true);
                        canvas.drawBitmap(bitmap1, x + bitmap.getWidth(), y + bitmap.getHeight() * 3 / 4 - 14 - rect.height(), paint);
                        canvas.drawText(bean.getName(), x + bitmap.getWidth() + (60 / 2) - 1, y + bitmap.getHeight() * 71 / 100, paint);
                        // Both caches are written only after drawing succeeds, so a point that
                        // failed is measured again on the next draw.
                        textRects.put(id,rect);
                        textBitmaps.put(id,bitmap1);
                    }
                }else {
                    // only points whose type is lit get a name label
                    String lighting = mTypes.get(Integer.parseInt(bean.getPoint_type()) - 1).getLighting();
                    // Same labelling as in hero mode, but only for points whose type is lit.
                    if (!TextUtils.isEmpty(lighting) && !lighting.equals("0")) {
                        if(textBitmaps.containsKey(id)){
                            Bitmap bitmap1=textBitmaps.get(id);
                            Rect rect=textRects.get(id);
                            canvas.drawBitmap(bitmap1, x + bitmap.getWidth(), y + bitmap.getHeight() * 3 / 4 -14 - rect.height(), paint);
                            canvas.drawText(bean.getName(), x + bitmap.getWidth() + (60 / 2) - 1, y + bitmap.getHeight() * 71 / 100, paint);
                        }else {
                            Rect rect = new Rect();
                            paint.getTextBounds(bean.getName(), 0, bean.getName().length(), rect);
                            String drawableType = mTypes.get(Integer.parseInt(bean.getPoint_type()) - 1).getText_img_type();
                            Bitmap bitmap2 = setTextBitmap(drawableType);
                            Bitmap bitmap1 = Bitmap.createScaledBitmap(bitmap2, rect.width() + 60, rect.height() + 30, true);
                            canvas.drawBitmap(bitmap1, x + bitmap.getWidth(), y + bitmap.getHeight() * 3 / 4 - 14 - rect.height(), paint);
                            canvas.drawText(bean.getName(), x + bitmap.getWidth() + (60 / 2) - 1, y + bitmap.getHeight() * 71 / 100, paint);
                            textRects.put(id,rect);
                            textBitmaps.put(id,bitmap1);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Maps text_img_type 1 to 4 to the blue, yellow, red and green backgrounds; any other number
     * gets blue, and a non-numeric value throws NumberFormatException. Called only when a label is
     * not cached yet, and it decodes the resource each time.
     */
    private Bitmap setTextBitmap(String type){
        Bitmap bitmap;
        switch (Integer.parseInt(type)){
            case 1:
                bitmap =BitmapFactory.decodeResource(getResources(),R.drawable.blue);
                break;
            case 2:
                bitmap =BitmapFactory.decodeResource(getResources(),R.drawable.yellow);
                break;
            case 3:
                bitmap =BitmapFactory.decodeResource(getResources(),R.drawable.red);
                break;

            case 4:
                bitmap =BitmapFactory.decodeResource(getResources(),R.drawable.green);
                break;

            default:
                bitmap =BitmapFactory.decodeResource(getResources(),R.drawable.blue);
                break;
        }
        return bitmap;
    }

}
