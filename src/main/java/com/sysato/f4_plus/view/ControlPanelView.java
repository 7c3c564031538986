/*
 * Lays out its children on a ring around its centre, keeps the last child at the centre, and
 * animates the ring's radius open and closed. onMeasure derives the full radius from the view size
 * minus the largest child half-size. onLayout places each ring child at currentRadius through
 * getCoordinatePoint, and switchControlPanel starts an animator that writes currentRadius and
 * requests layout every frame. Animators own currentRadius while they run; at other times
 * onMeasure resets it.
 */
package com.sysato.f4_plus.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;

import com.sysato.f4_plus.R;

public class ControlPanelView extends ViewGroup {

    /**
     * 半径
     */
    int radius;
    /**
     * 当前的半径
     */
    private int currentRadius;
    /**
     * 中心坐标点
     */
    int centralX, centralY;

    /**
     * Flipped only by switchControlPanel; it is false at start even though the ring is first laid
     * out at full radius.
     */
    private boolean isopen = false;
    /**
     * 子条目的数量,用来显示按钮的个数.例如有5个菜单
     */

    int esChildCount = 9;
    /**
     * 子条目默认的最大范围
     */
    int ItemRadius;
    /**
     * 动画,开启和关闭动画
     */
    private ValueAnimator openAnimator, offAnimator;

    private Paint paint;
    /**
     * 开始的角度
     */
    int startAngle = -30;









    /**
     * 默认两个参数默认传0
     *
     * @param context
     * @param attrs
     */
    public ControlPanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor chains here, so the attribute defaults always replace the field
        // initialisers of esChildCount and startAngle.
        initCustomAttrs(context, attrs);
        paint = new Paint();
        //抗锯齿
        paint.setAntiAlias(true);
    }


    public ControlPanelView(Context context) {
        this(context, null);
    }

    public ControlPanelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    private void initCustomAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ControlPanelView);
        // Attribute slots 0 and 1 are read as floats and truncated; missing values give a step
        // count of 2 and a start angle of 0.
        esChildCount = (int) typedArray.getFloat(0, 2);
        startAngle = (int) typedArray.getFloat(1, 0);
        typedArray.recycle();

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //计算每个子条目应该有多大约束
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            //每个子条目都要进行测量
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);
            //设置默认圆半径的范围
            if (i != childCount - 1) {
                // ItemRadius is half the larger side of the biggest ring child, with the centre
                // child excluded; it is never reset, so it can only grow across measure passes.
                ItemRadius = Math.max(ItemRadius, Math.max(childView.getMeasuredWidth(), childView.getMeasuredHeight()) / 2);
            }
        }

        // Example: 400x300 with ItemRadius 40 gives radius 150 - 40 = 110, so ring children stay
        // inside the view.
        if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
            //圆的半径应该等于整个条目宽/2和高/2中的较小的一个....wrap_content
            radius = Math.min(widthSize, heightSize) / 2;
            //减去自己条目的范围防止不规则圆（子条目特殊的形状会出现这种情况）
            radius = radius - ItemRadius;

        } else {
            //取widthSize/2和heightSize/2中较小的一个
            radius = Math.min(widthSize, heightSize) / 2;
            //减去自己条目的范围防止不规则圆（子条目特殊的形状会出现这种情况）
            radius = radius - ItemRadius;
        }
        // While an animation runs it owns currentRadius; otherwise it follows the open state.
        boolean animating = (openAnimator != null && openAnimator.isRunning())
                || (offAnimator != null && offAnimator.isRunning());
        if (!animating) {
            // When idle, an open panel or one never closed uses the full radius and a closed one
            // uses 0; e.g. after the first close finishes, offAnimator exists and isopen is false,
            // so currentRadius stays 0.
            currentRadius = (isopen || offAnimator == null) ? radius : 0;
        }
        //中心点只有一个
        centralX = widthSize / 2;
        centralY = heightSize / 2;


        //重新设置宽高
        setMeasuredDimension(widthSize, heightSize);


    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {


        /**
         * 遍历所有的子条目，设置每个子条目摆放的位置
         */
        int childCount = getChildCount();
        //平分多个圆
        int itemDegree = 360 / esChildCount;
        // Angles step by 360/esChildCount in integer division, whatever the real child count; an
        // esChildCount of 0 would divide by zero. Example: 6 steps from -30 put the children at
        // -30, 30, 90, 150 and so on.
        for (int i = 0; i < childCount; i++) {
            //提供摆放的坐标的公式
            float angel = startAngle + i * itemDegree;
            float[] doubles = getCoordinatePoint(currentRadius, angel);

            //定位子view
            View childView = getChildAt(i);
            //子view宽度的一半
            int consWidth = childView.getMeasuredWidth() / 2;
            //子view高度的一半
            int consHeight = childView.getMeasuredHeight() / 2;

            //最后的子view放在中心
            if (i == childCount - 1) {
                // The centre child ignores currentRadius and stays put while the ring animates.
                childView.layout(centralX - consWidth, centralY - consHeight
                        , centralX + consWidth, centralY + consHeight);

            } else {
                childView.layout((int) doubles[0] - consWidth, (int) doubles[1] - consHeight
                        , (int) doubles[0] + consWidth, (int) doubles[1] + consHeight);

            }
        }

    }



    /**
     * 绘制子view之前进行绘制
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(Color.TRANSPARENT);
        //绘制out圆
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(centralX, centralY, currentRadius, paint);

    }


    /**
     * Returns the point at the given radius and angle in degrees from the centre, turning
     * clockwise on screen because y grows downward. Each branch reduces the angle to its reference
     * angle and applies the signs by hand, which gives the same point as x + cos*r, y + sin*r.
     * Example: radius 100 at 30 degrees gives (x + 86.6, y + 50), and 90 gives (x, y + 100), below
     * the centre.
     */
    public float[] getCoordinatePoint(int radius, float angel) {
        //中心点
        int x = centralX;
        int y = centralY;
        float[] doubles = new float[2];
        double arc = Math.toRadians(angel);

        if (angel < 90) {
            //angel < 90
            doubles[0] = (float) (x + Math.cos(arc) * radius);
            doubles[1] = (float) (y + Math.sin(arc) * radius);

        } else if (angel == 90) {
            //90.0
            doubles[0] = x;
            doubles[1] = y + radius;
        } else if (angel > 90 && angel < 180) {
            //90 < angel < 180
            angel = 180 - angel;
            arc = Math.toRadians(angel);
            doubles[0] = (float) (x - Math.cos(arc) * radius);
            doubles[1] = (float) (y + Math.sin(arc) * radius);
        } else if (angel == 180) {
            doubles[0] = x - radius;
            doubles[1] = y;
        } else if (angel > 180 && angel < 270) {
            //180 < angel < 270
            angel = angel - 180;
            arc = Math.toRadians(angel);
            doubles[0] = (float) (x - Math.cos(arc) * radius);
            doubles[1] = (float) (y - Math.sin(arc) * radius);

        } else if (angel == 270) {
            doubles[0] = x;
            doubles[1] = y - radius;
        } else {
            //angel > 270
            angel = 360 - angel;
            arc = Math.toRadians(angel);
            doubles[0] = (float) (x + Math.cos(arc) * radius);
            doubles[1] = (float) (y - Math.sin(arc) * radius);

        }

        return doubles;
    }

    /**
     * 切换控制面板状态
     *
     * @return 打开状态
     */
    public boolean switchControlPanel() {
        // The state is flipped before animating, so the returned value is the state being animated
        // towards.
        isopen = !isopen;
        if (isopen) {
            open();
        } else {
            off();
        }

        return isopen;


    }


    /**
     * 打开控制面版的动画
     */
    private void open() {
        if (offAnimator != null) {
            // Ending the close animator first jumps it to 0, so its listener stops writing
            // currentRadius before the open animator takes over.
            offAnimator.end();
        }
        if (openAnimator == null) {
            // Created once; its values are refreshed from the current radius on every open.
            openAnimator = ValueAnimator.ofInt(0, radius);
        }
        // Retargeted on each open so that a size change since the last one is used; e.g. a radius
        // of 110 animates from 0 to 110.
        openAnimator.setIntValues(0, radius);
        //设置动画的持续时间
        openAnimator.setDuration(500);
        //设置动画的插值器
        openAnimator.setInterpolator(new OvershootInterpolator());
        // Clearing old listeners keeps a single listener however often the panel opens.
        openAnimator.removeAllUpdateListeners();
        openAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentRadius = (int) animation.getAnimatedValue();
                //重新绘制并摆放子view
                invalidate();
                // requestLayout reruns onLayout so the children move with the new currentRadius;
                // invalidate alone would only redraw.
                requestLayout();

            }
        });
        openAnimator.start();


    }

    /**
     * 关闭控制面板的动画
     */
    private void off() {
        if (openAnimator != null) {
            openAnimator.end();
        }
        if (offAnimator == null) {
            offAnimator = ValueAnimator.ofInt(radius, 0);
        }
        // A fresh animator from radius to 0, with the default interpolator, is made on every
        // close, so no listener carries over.
        offAnimator = ValueAnimator.ofInt(radius, 0);
        offAnimator.setDuration(500);
        offAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentRadius = (int) animation.getAnimatedValue();
                invalidate();
                requestLayout();

            }
        });
        offAnimator.start();

    }
}
