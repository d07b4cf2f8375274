/*
 * Draws a ring chart. Each entry's value is read as a percentage of the circle and turned into a
 * sweep angle. The slices are drawn as filled wedges one after another from the configured start
 * angle, then a centre-coloured oval is painted over them, leaving a ring of the configured width.
 * Labels sit just outside the wedges, either bent along an arc or placed at the slice's midpoint
 * and pushed away from the centre. onMeasure sets the text height that onDraw uses to inset the
 * chart, so measuring must come before drawing.
 */
package com.evvenix.ow.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.evvenix.ow.R;

import java.util.ArrayList;

public class SectorChartView extends View {
    private static final boolean DEBUG=false;
    /**
     * One slice. angel is filled in by entryValueToAngel from value, which is read as a percent of
     * the full circle.
     */
    public static class Entry{
        private int color;
        private float value;
        private float angel=0;
        private String text;

        public Entry(int color, float value){
            this.color = color;
            this.value = value;
        }
        public Entry(int color, float value,String text){
            this.color = color;
            this.value = value;
            this.text=text;
        }

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public float getValue() {
            return value;
        }

        public void setValue(float value) {
            this.value = value;
        }

        public float getAngel() {
            return angel;
        }

        public void setAngel(float angel) {
            this.angel = angel;
        }
        public String getText(){
            return text;
        }
        public void setText(String text){
            this.text=text;
        }
    }
    private ArrayList<Entry>  mDatum=new ArrayList<Entry>();
    private Paint mPaint=new Paint();
    private TextPaint mFontPaint=new TextPaint();
    private float mStartAngel=0;
    private float mCurrentAngel=0;
    private float mFontSpace=10;
    private float mFontSize=30;
    private float mArcWidth=30;
    private int mCenterColor= Color.BLACK;
    private float mTextHeight=0;
    private boolean mIsFontArc=false;
    private RectF mDrawOval = new RectF();
    private Path mTempPath=new Path();
    private final int MIN_SIZE=200;


    public SectorChartView(Context context) {
        this(context,null,0);
    }

    public SectorChartView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SectorChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // From API 11 on, the view draws on a software layer instead of a hardware one.
        if (Build.VERSION.SDK_INT >= 11) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // Attributes are read by index as they stand. Each one falls back to the default beside
        // it, and the font size also sets the label paint's text size.
        TypedArray a =context.obtainStyledAttributes(attrs, R.styleable.SectorChartView, defStyle, 0);
        mStartAngel=a.getFloat(5,0);
        mFontSpace =a.getDimension(3,10);
        mFontSize=a.getDimensionPixelSize(2,30);
        mArcWidth=a.getDimension(0,30);
        mCenterColor =a.getColor(1,Color.BLACK);
        mIsFontArc=a.getBoolean(4,false);
        a.recycle();

        mPaint.setAntiAlias(true);
        mFontPaint.setAntiAlias(true);
        mFontPaint.setTextSize(mFontSize);
        // In the layout editor, five sample entries adding up to 100 percent fill the chart for
        // preview.
        if(isInEditMode()){
            demo();
        }
        mCurrentAngel=mStartAngel;
        entryValueToAngel();


    }
    private void demo(){
        mDatum.add(new Entry(Color.RED,10,"1Hello"));
        mDatum.add(new Entry(Color.BLUE,20,"2Hello"));
        mDatum.add(new Entry(Color.GREEN,40,"3Hello"));
        mDatum.add(new Entry(Color.GRAY,15,"4Hello"));
        mDatum.add(new Entry(Color.YELLOW,15,"5Hello"));
    }

    public void setData(ArrayList<Entry>  datum){
        // The old entries are cleared and the new ones copied in. The list is copied but the Entry
        // objects are shared, and their angles are overwritten. datum must not be null.
        if(mDatum!=null){
            mDatum.clear();
        }
        mDatum.addAll(datum);
        entryValueToAngel();

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        mCurrentAngel=mStartAngel;
        // The wedge oval is inset from the padding by the label gap plus one text height on every
        // side, to leave room for labels. mTextHeight stays 0 until onMeasure has run.
        float startX=getPaddingLeft()+mFontSpace+mTextHeight;
        float startY=getPaddingTop()+mFontSpace+mTextHeight;
        float endX=getMeasuredWidth()-getPaddingRight()-mFontSpace-mTextHeight;
        float endY=getMeasuredHeight()-getPaddingBottom()-mFontSpace-mTextHeight;

        mDrawOval.set(startX,startY,endX,endY);
        // Labels follow a second oval that is mFontSpace larger than the wedges on each side.
        RectF drawFontOval=new RectF(mDrawOval.left-mFontSpace,mDrawOval.top-mFontSpace,mDrawOval.right+mFontSpace,mDrawOval.bottom+mFontSpace);
        for (Entry item : mDatum) {

            //绘制背景
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(item.getColor());
            canvas.drawArc(mDrawOval, mCurrentAngel, item.getAngel(),true, mPaint);
            //绘制字体
            mTempPath.reset();
            mTempPath.addArc(drawFontOval,mCurrentAngel,item.getAngel());
            // Advanced before the null-text check, so a slice without text still moves the next
            // slice's start.
            mCurrentAngel+=item.getAngel();
            mFontPaint.setColor(item.getColor());
            if(item.getText()==null){
                continue;
            }
            float fontWidth= getTextWidth(mFontPaint,item.getText());
            // Half the slice's arc length along the label oval; subtracting half the text width
            // centres the label on the slice. Example: 90 degrees on radius 100 gives an arc of
            // 157, half of that is 78.5, and a 40-pixel label starts at 58.5.
            float arcLength= (float) getArcLength(item.getAngel(), drawFontOval.width()/2) /2;
            float startXOffest=arcLength-fontWidth/2;
            if(mIsFontArc){
                canvas.drawTextOnPath(item.getText(),mTempPath,startXOffest,0,mFontPaint);
            }else {

                // mCurrentAngel has already moved past this slice, so -mCurrentAngel + sweep/2 is
                // the negated midpoint. The minus sign turns the canvas's clockwise angles into
                // getArcPoint's y-up angles. Example: start 0 and sweep 90 give -45, a point below
                // and right of the centre, inside the clockwise wedge.
                PointF p=getArcPoint(drawFontOval.centerX(),drawFontOval.centerY(),drawFontOval.width()/2,-mCurrentAngel+item.getAngel()/2);
                float textX=p.x;
                float textY=p.y;
                textX-=fontWidth/2;
                // After centring, a label left of centre moves another half width left so it ends
                // at the arc point; any other label moves half a width right so it starts there.
                if(textX<=mDrawOval.centerX()) {
                    textX+=-1*fontWidth/2;
                }else{
                    textX+=1*fontWidth/2;
                }
                // textY在中心之上则上移半个字高，否则下移半个字高
                if(textY<=mDrawOval.centerY()) {
                    textY+=-1*mTextHeight/2;
                }else{
                    textY+=1*mTextHeight/2;
                }

                canvas.drawText(item.getText(),textX,textY,mFontPaint);
            }
        }
        //绘制内圆
        mPaint.setColor(mCenterColor);
        mPaint.setStyle(Paint.Style.FILL);
        // The inner radii are the outer radii minus mArcWidth, so the visible ring is mArcWidth
        // thick. mDrawOval is reused here and reset at the next onDraw.
        float arcWidth=mDrawOval.width()/2-mArcWidth;
        float arcHeight=mDrawOval.height()/2-mArcWidth;
        mDrawOval.set(mDrawOval.centerX()-arcWidth,mDrawOval.centerY()-arcHeight,mDrawOval.centerX()+arcWidth,mDrawOval.centerY()+arcHeight);
        canvas.drawOval(mDrawOval,mPaint);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is taken from the spec size as given. Height is exact when the spec says so,
        // otherwise it is based on MIN_SIZE dp turned into rounded pixels, capped by the spec size
        // under AT_MOST. The smaller of the two sets both sides, so the view is always square.
        // Example: density 2 and no padding give 400 pixels.
        int minW = getPaddingLeft() + getPaddingRight();
        int minH = getPaddingTop() + getPaddingBottom();

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int viewWidth=widthSize;
        int viewHeight=0;
        if(heightMode == MeasureSpec.EXACTLY){
            viewHeight=heightSize;
        }else {
            int desiredSize= (int) (MIN_SIZE * getResources().getDisplayMetrics().density+ 0.5f);

            viewHeight=desiredSize-minH;
            if (heightMode == MeasureSpec.AT_MOST) {
                int max = viewHeight - minH;
                viewHeight = Math.min(heightSize, max);
            }
        }

        int size=Math.min(viewWidth,viewHeight);
        setMeasuredDimension(size,size);
        // Saved here for onDraw's insets.
        mTextHeight=getTextHeight(mFontPaint);
    }
    /**
     * Angles are in degrees with the sine subtracted, so positive angles turn counter-clockwise on
     * screen.
     */
    private PointF getArcPoint(float xCenter, float yCenter, float radius, float angel){
        double x = xCenter + radius * Math.cos((angel * Math.PI / 180));
        double y = yCenter - radius * Math.sin((angel * Math.PI / 180));
        return new PointF((float)x,(float)y);
    }
    private float getTextHeight(TextPaint textPaint) {
        return textPaint.descent() - textPaint.ascent();
    }
    private float getTextWidth(TextPaint textPaint, String string){
        return textPaint.measureText(string);
    }
    private double getArcLength(float arcAngel,float raidus){
        return Math.PI*arcAngel*raidus/180;
    }
    /**
     * Each value becomes an angle that is taken from a remaining 360. Once a slice would reach or
     * pass what remains, it gets exactly the remainder, and any later entries keep the angle they
     * already held (0 for new ones). Example: 50, 30 and 40 become 180, 108, then 72 instead of
     * 144.
     */
    private void entryValueToAngel(){
        float totalAngel=360;
        for(Entry item : mDatum){
            float angel=percentToAngel(item.getValue());
            if(angel>=totalAngel){
                item.setAngel(totalAngel);
                break;
            }else if(totalAngel-angel<=0){
                item.setAngel(totalAngel);
                break;
            }else{
                item.setAngel(angel);
                totalAngel-=angel;
            }
        }
    }
    /**
     * Example: 25 becomes 90 degrees.
     */
    private float percentToAngel(float percent){
        return percent*360/100;
    }
}
