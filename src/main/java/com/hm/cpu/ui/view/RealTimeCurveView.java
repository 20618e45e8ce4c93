/*
 * Draws a live temperature chart that scrolls one column to the left about every 1.2 seconds while
 * running is set. onDraw drives everything. On the first running frame it lays out the grid, fills
 * values from the CPU module's trend generator, fits the axis range, turns values into points and
 * builds the line and fill paths. After that, each frame draws the labels, grid, ticks, clock,
 * curve, dots and end circle, then calls postInvalidate to draw again. A ValueAnimator slides the
 * curve through offsetX and offsetY; when it ends, it drops the oldest value, lets advanceValues
 * shift the axis and rebuilds the points and path.
 */
package com.hm.cpu.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.hm.base.android.mob.AMApplication;
import com.hm.cpu.CpuModule;
import com.hm.cpu.R;
import com.hm.cpu.config.CpuConfig;
import com.hm.cpu.ui.listener.AnimationListenerAdapter;
import com.hm.base.android.ui.util.DensityUtil;
import com.hm.cpu.util.HardwareAccelUtil;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;

import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * 温度实时曲线图
 */
public class RealTimeCurveView extends View {

    /* Color begin */
    private static final int timeTextColor = AMApplication.getInstance()
            .getResources().getColor(R.color.real_time_curve_view_time_text_color);

    /**
     * The colours are read from the application's resources once, when the class loads.
     */
    public static final int horizontalLineColor = AMApplication.getInstance()
            .getResources().getColor(R.color.horizontal_line_color);

    private static final int fillMiddleColor = AMApplication.getInstance()
            .getResources().getColor(R.color.real_time_curve_view_fill_middle);

    private static final int fillEndColor = AMApplication.getInstance()
            .getResources().getColor(R.color.real_time_curve_view_fill_end);

    private static final int cubicLineStartColor = AMApplication.getInstance()
            .getResources().getColor(R.color.real_time_curve_view_cubic_line_start);

    private static final int cubicLineMiddleColor = AMApplication.getInstance()
            .getResources().getColor(R.color.real_time_curve_view_cubic_line_middle);

    private static final int cubicLineEndColor = AMApplication.getInstance()
            .getResources().getColor(R.color.real_time_curve_view_cubic_line_end);

    /* Color end */

    private int strokeWidthDp = 2;
	//横向网格线的条数
	private int gridLineCount = 4;
	//横轴上的格子数，用5|6
    private int columnCount = 5;
    /**
     * Pixel positions of values, rebuilt by computePoints. Index i sits at x = i × width /
     * columnCount, so with 5 columns the fifth point lands near curveEndX and later ones fall into
     * the clipped right column.
     */
    private final List<PointF> points = new LinkedList<PointF>();
    /**
     * Temperature samples, oldest first. The trend generator fills them, each scroll animation
     * trims one from the front, and advanceValues reads the newest from the back.
     */
    private final LinkedList<Double> values = new LinkedList<Double>();
    protected boolean smooth = true;// true时用直线连接各点并绘制圆点，false时用贝塞尔曲线
    private int viewWidth;
    private int viewHeight;
    private int minValue;
    private int maxValue;
    /**
     * axisMax maps to topMargin and axisMin to graphBottomY; axisRange is kept at 5 or more by
     * computeRange and is the divisor when values become y coordinates.
     */
    private int axisMax;
    private int axisMin;
    private int axisRange;
    private int columnWidth;
    private int rowHeight;
    private int contentWidth;
    private int graphHeight;// 纵轴上能画的所有长度
    private int graphBottomY;// 能画的最低点
    private int lineStrokeWidth;// 曲线宽度
    private int halfStrokeWidth;
    private SimpleDateFormat timeFormat;
    private DrawFilter drawFilter;

    private Shader fillShader;// 阴影Shader
    private Shader lineShader;// 曲线Shader
    private Paint fillPaint;
    private Paint linePaint;
    private Paint dotPaint;
    private Paint timePaint;
    private Paint unitPaint;
    private Paint gridPaint;
    private Paint tickPaint;
    private Rect clipRect;
    private Path linePath;
    private Path fillPath;
    private PointF lastPoint;// 曲线末端的点
    private PointF controlPoint1;// 控制点1
    private PointF controlPoint2;// 控制点2
    /**
     * Translation for the curve and dots while scrolling: offsetX runs from 0 to −columnWidth, and
     * offsetY from −scrollStep back to 0.
     */
    private float offsetX;
    private float offsetY;
    /**
     * A value of 0 makes the next running frame reload everything, and the first 1200 ms after it
     * show the left-to-right reveal.
     */
    private long dataStartTime;
    /**
     * Start of the latest scroll animation; onDraw starts another once 1200 ms have passed since
     * this time.
     */
    private long animStartTime;
    private boolean running;// 代表是否用户开始了运行，而不是控件可见或者不可见
    private float scrollStep;// 每次需要垂直变化时的变化量
    private float scrollDelta;// 动画中曲线可见部分的横向偏移量
    private Interpolator interpolator;// 线性插值器，曲线的初始动画要用到
    private Bitmap circleBitmap;// 曲线结尾的小圆圈
    private Paint circlePaint;
    /**
     * Opacity of the end circle, from 1 down to 0, set by the scroll animation.
     */
    private float circleAlpha;
    private int circleBitmapSize;
    private int curveEndX;// 曲线的结束X坐标（View的宽度减去右侧预留的一个格子大小）
    private int lineEndX;// 曲线当前可见部分的结束X坐标
    private double showTemp;//曲线末端的点对应的值
    private Context context;
    private int topMargin, bottomMargin;// 顶部和底部预留宽度
    private int textSize;// 文字大小
    private CpuStatusChangeListener statusListener;
    private Rect tickRect;//副标线
    private int tickHeight;//标线高度
    private int labelMarginX; // 温度数字距离View右侧距离
    private int labelMarginY; // 温度数字距离对应横线的距离
    private Resources resources;

    /**
     * All constructors end in init, which reads smooth while the constructor runs, so stroke
     * width, grid and column counts follow the value smooth has at that moment.
     */
    public RealTimeCurveView(Context context) {
        super(context);
        init(context);
    }

    public RealTimeCurveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RealTimeCurveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * 初始化，内部使用，勿手动调用
     */
    @SuppressLint("NewApi")
    protected void init(Context context) {

        // 根据检测结果改用软件绘制
        if (Build.VERSION.SDK_INT >= 11) {
            // setLayerType needs API 11, so the software layer is only requested on those versions
            // and only when HardwareAccelUtil reports no acceleration.
            if (!HardwareAccelUtil.isHardwareAccelerated(this)) {
                setLayerType(LAYER_TYPE_SOFTWARE, null);
            }
        }

        this.context = context;
        resources = getResources();
        
        // 开启抗锯齿和位图过滤
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        interpolator = new LinearInterpolator();

        // Space reserved above the graph and below it for the clock; computeLayout derives
        // graphBottomY and graphHeight from these.
        topMargin = DensityUtil.dpToPx(this.context, 30.0f);
        bottomMargin = DensityUtil.dpToPx(this.context, 30.0f);
        textSize = DensityUtil.dpToPx(this.context, 10.0f);

        // smooth时线粗为2、格子数为5，否则线粗为4、格子数为6，横线均为6条
        if (smooth) {
        	strokeWidthDp = 2;
			gridLineCount = 6;
			columnCount = 5;
		} else {
			strokeWidthDp = 4;
			gridLineCount = 6;
			columnCount = 6;
		} 
        // At 3× density the smooth setting gives a 6 px stroke and a halfStrokeWidth of 3.
        lineStrokeWidth = DensityUtil.dpToPx(this.context, (float) strokeWidthDp);

        halfStrokeWidth = lineStrokeWidth / 2;// 控制点需要
        
        labelMarginX = DensityUtil.dpToPx(this.context, 5.0f);
        labelMarginY = DensityUtil.dpToPx(this.context, 5.0f);
        // Length of the tick marks that hang below the bottom grid line.
        tickHeight = DensityUtil.dpToPx(this.context, 3.0f);
        
        initPaints();

        timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
    }
    
    /**
     * Shaders are not set here; applyShaders attaches them once graphBottomY is known.
     */
    private void initPaints() {
        // 抗锯齿
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setDither(true);
        fillPaint.setFilterBitmap(true);
        fillPaint.setStyle(Paint.Style.FILL);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setDither(true);
        linePaint.setFilterBitmap(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStrokeWidth(lineStrokeWidth);

        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setDither(true);
        dotPaint.setFilterBitmap(true);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setStrokeCap(Paint.Cap.ROUND);
        dotPaint.setStrokeJoin(Paint.Join.ROUND);

        // 底部时间文本
        timePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        timePaint.setTextAlign(Paint.Align.CENTER);
        timePaint.setTextSize(textSize);
        timePaint.setColor(timeTextColor);

        unitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        unitPaint.setTextAlign(Paint.Align.RIGHT);
        unitPaint.setTextSize(textSize);
        unitPaint.setColor(timeTextColor);

        // gridPaint为横向实线
        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setColor(horizontalLineColor);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(1);

        // smooth时标线半透明，否则与横线相同
        if (smooth) {
        	tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            tickPaint.setColor(horizontalLineColor);
            tickPaint.setStyle(Paint.Style.STROKE);
            tickPaint.setStrokeWidth(1);
            // setAlpha must follow setColor, because setColor also replaces the alpha; 80 of 255
            // makes ticks about a third as opaque as the grid.
            tickPaint.setAlpha(80);
        } else {
			tickPaint = new Paint(gridPaint);
		} 

        // Only the alpha of this paint changes, once per frame in drawCurrentDot.
        circlePaint = new Paint();
        controlPoint1 = new PointF();
        controlPoint2 = new PointF();
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        // The filter adds anti-aliasing and bitmap filtering to every paint drawn on this canvas.
        canvas.setDrawFilter(drawFilter);
        super.onDraw(canvas);
        // When not running, nothing is drawn and no further invalidate is posted, so the frame
        // loop stops.
        if (running) {
            // A value of 0 marks a fresh start. The order matters: layout fixes sizes, the range
            // needs the values, the points need the range, and the path needs the points.
            if (dataStartTime == 0) {
                dataStartTime = System.currentTimeMillis();
                animStartTime = System.currentTimeMillis();
                computeLayout();
                loadValues();
                computeRange(values);
                computePoints(values);
                buildPath(points);
            }

            // Gradients span topMargin to graphBottomY from computeLayout, so they are made after
            // it and only once.
            if (fillShader == null || lineShader == null) {
                createShaders();
                applyShaders();
            }

            // Starts a 1000 ms scroll animation. animStartTime is reset in onAnimationStart, and
            // that reset is what holds off the next start.
            if ((System.currentTimeMillis() - animStartTime) >= 1200) {
                ValueAnimator va = ValueAnimator.ofFloat(0.0f, 1.0f);
                va.setDuration(1000);
                va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float progress = ((Float) animation.getAnimatedValue()).floatValue();

                        // Example with columnWidth 216: at progress 0.25 the curve is 54 px left,
                        // offsetY is three quarters of −scrollStep, and scrollDelta is −54.
                        // scrollDelta reaches −108 at the midpoint, then climbs back to 0, so the
                        // clip edge pulls in and returns to curveEndX.
                        offsetX = -columnWidth * progress;
                        offsetY = -scrollStep * (1.0f-progress);
                        scrollDelta = progress >= 0.5 ? (progress - 1) * columnWidth : -progress * columnWidth;

                        // The end circle fades over the first 40% of the animation: progress 0.2
                        // gives alpha 0.5, and from 0.4 on it is 0.
                        float alpha = progress * 2.5f;
                        circleAlpha = 1 - (alpha > 1 ? 1 : alpha);
                    }
                });

                va.addListener(new AnimationListenerAdapter() {

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);

                        animStartTime = System.currentTimeMillis();
                        // Reports the end point's value as each scroll begins; values of 0 or
                        // below are not reported.
                        if (statusListener != null && showTemp > 0) {
                            statusListener.onTempChanged(showTemp);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);

                        offsetX = 0;
                        scrollStep = 0;
                        // With no values left, clearing dataStartTime makes the next frame reload
                        // from the trend generator.
                        if (values.isEmpty()) {
                            dataStartTime = 0;
                        } else {
                            // Drops the oldest sample, lets advanceValues possibly shift the axis
                            // and set scrollStep, and rebuilds the geometry. offsetY starts at
                            // −scrollStep so the rebuilt curve first shows where it was, and the
                            // next animation eases it into place.
                            values.removeFirst();
                            advanceValues();
                            computePoints(values);
                            buildPath(points);
                            offsetY = -scrollStep;
                        }
                    }
                });
                va.start();
            }

            // Labels, grid, ticks and clock are drawn unshifted and unclipped; only the curve and
            // dots follow offsetX and offsetY.
            drawLabels(canvas);
            drawGridLines(canvas);
            drawTicks(canvas);

            drawTime(canvas);
            
            // A path needs at least two points to form a segment.
            if (points != null && points.size() > 1) {
                drawCurve(canvas);    
            }

            if (smooth) {
                drawDots(canvas);
            }
            
            drawCurrentDot(canvas);//最新值的点

            // Requests the next frame, so onDraw keeps running while running is true.
            postInvalidate();
        }
    }

    /**
     * 绘制曲线上的各个点（大圆点）
     * 
     * @param canvas
     */
    private void drawDots(Canvas canvas) {
        // Dots go into a layer composited with linePaint and shifted like the curve; the loop
        // leaves out the last two points.
        int layers = canvas.saveLayer(0, 0, viewWidth, viewHeight, linePaint, Canvas.ALL_SAVE_FLAG);
        canvas.translate(offsetX, offsetY);
        // Points run left to right, so break stops at the first dot not yet revealed during the
        // first 1200 ms, or at the first one right of curveEndX.
        long timeOffset = System.currentTimeMillis() - dataStartTime;
        // The radius is twice the stroke, for example 12 px for a 6 px stroke.
        int radius = (int) (lineStrokeWidth * 2.0f);

        for (int i = 0; i < points.size() - 2; i++) {
            if (timeOffset < 1200 && points.get(i).x - radius > lineEndX) {
                // 如果初始动画尚未执行完毕
                break;
            } else if (points.get(i).x > curveEndX) {
                // 如果点超出曲线范围
                break;
            }

            canvas.drawCircle(points.get(i).x, points.get(i).y, radius, dotPaint);
        }
        canvas.restoreToCount(layers);
    }

    /**
     * 绘制横向的网格线
     * 
     * @param canvas
     */
    private void drawGridLines(Canvas canvas) {
        // Lines rise from graphBottomY in rowHeight steps; with 6 lines the top one lands at about
        // topMargin, off only by the pixels lost when rowHeight was divided.
        for (int i = 0; i < gridLineCount; i++) {
            int y = graphBottomY - rowHeight * i;

            gridPaint.setColor(horizontalLineColor);
            canvas.drawLine(0, y, viewWidth, y, gridPaint);
        }
    }

    private String getUnitString() {
        String celsius = context.getString(R.string.celsius);
        return CpuConfig.isCelsius() ? celsius : context.getString(R.string.fahrenheit);
    }

    /**
     * 绘制曲线末端的圆圈
     * 
     * @param canvas
     */
    private void drawCurrentDot(Canvas canvas) {
        // lastPoint exists only once values have held at least columnCount samples.
        if (lastPoint != null) {
            circlePaint.setAlpha((int) (circleAlpha * 255));
            // The bitmap is centred on curveEndX and the end point. Subtracting scrollStep matches
            // the curve's position at the start of a scroll, when offsetY equals −scrollStep.
            canvas.drawBitmap(getCircleBitmap(), curveEndX - circleBitmapSize / 2, lastPoint.y - circleBitmapSize / 2 - scrollStep, circlePaint);
        }
    }

    /**
     * Decoded on first use; its width serves as the size for centring in both directions.
     */
    private Bitmap getCircleBitmap() {
        if (circleBitmap == null) {
            circleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.line_view_circle);
            circleBitmapSize = circleBitmap.getWidth();
        }
        return circleBitmap;
    }

    /**
     * 绘制底部格子之间的刻度线
     * 
     * @param canvas
     */
    private void drawTicks(Canvas canvas) {
        // One-pixel ticks mark each inner column boundary. tickRect comes from computeLayout,
        // which always runs earlier in the same running branch.
        for (int i = 1; i < columnCount; i++) {
        	int left = columnWidth * i;
			tickRect.left = left;
			tickRect.right = left + 1;
			canvas.drawRect(tickRect, tickPaint);
		}
    }

    /**
     * 绘制底部的时间
     * 
     * @param canvas
     */
    private void drawTime(Canvas canvas) {
        // Shows the current clock time centred under curveEndX, with the baseline a third of
        // bottomMargin above the bottom edge.
        String timeString = timeFormat.format(System.currentTimeMillis());
        canvas.drawText(timeString, curveEndX, viewHeight - bottomMargin / 3, timePaint);
    }

    /**
     * 绘制坐标轴上的温度标签
     * 
     * @param canvas
     */
    private void drawLabels(Canvas canvas) {
        String strTemp;
        boolean isCalc = CpuConfig.isCelsius();
        int index;
        int value;
        // Draws only two labels: axisMin on the bottom line (index 0) and axisMax on the top line
        // (index gridLineCount − 1).
        for (int i = 0; i < 2; i++) {
            index = 0;
            value = axisMin;
            if (i == 1) {
                index = gridLineCount - 1;
                value = axisMax;
            }

            int y = graphBottomY - index * rowHeight;
            if (isCalc) {
                strTemp = String.valueOf(value);
            } else {
                // Axis values are Celsius, so Fahrenheit is converted and rounded; for example, 42
                // gives 107.6, shown as 108.
                strTemp = String.valueOf(Math.round(value * 9f / 5 + 32));
            }
            // Labels are right-aligned labelMarginX from the right edge, with the baseline
            // labelMarginY above their line.
            canvas.drawText(strTemp + getUnitString(), viewWidth - labelMarginX, y - labelMarginY, unitPaint);
        }
    }

    /**
     * Clearing dataStartTime and the values makes the next frame reload from the trend generator.
     */
    public void start() {
        running = true;
        dataStartTime = 0;
        values.clear();
        postInvalidate();
    }

    /**
     * onDraw then draws nothing and stops posting invalidates.
     */
    public void stop() {
        running = false;
    }

    public void setCpuStatusChangeListener(CpuStatusChangeListener listener) {
        this.statusListener = listener;
    }

    /**
     * 
     * @param canvas
     * @api 用于绘制线条
     */
    private void drawCurve(Canvas canvas) {
        // 创建一个层并绘制好内容，最后再通过设置好的Paint绘制一遍
        int layers = canvas.saveLayer(0, 0, viewWidth, viewHeight, linePaint, Canvas.ALL_SAVE_FLAG);
        // The clip hides everything right of lineEndX, using the value computed at the end of the
        // previous frame.
        canvas.clipRect(clipRect);
        //由于平移了X轴、Y轴，所以在这里需要移动点
        canvas.translate(offsetX, offsetY);
        // The fill goes first so the stroke lies on top of it.
        canvas.drawPath(fillPath, fillPaint);
        canvas.drawPath(linePath, linePaint);
        canvas.restoreToCount(layers);

        // 更新clipRect（相当于只绘制开始绘制的区域）
        long timeOffset = System.currentTimeMillis() - dataStartTime;
        // In the first 1200 ms the curve is revealed linearly; for example, at 600 ms with
        // curveEndX 864, lineEndX is 432. Later the edge follows scrollDelta during scrolls.
        if (timeOffset < 1200) {
            float time = timeOffset / 1200f;
            float interpolatedTime = interpolator.getInterpolation(time);
            lineEndX = (int) (curveEndX * interpolatedTime);
        } else {
            lineEndX = (int) (curveEndX + scrollDelta);
        }
        // Takes effect on the next frame.
        clipRect.right = lineEndX;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        viewWidth = w;
        viewHeight = h;

        // drawCurve clips with this rect, so it must exist before the first running frame draws;
        // its right edge keeps the current reveal position.
        clipRect = new Rect(0, 0, lineEndX, viewHeight);
    }

    /**
     * dotPaint shares the line gradient, so each dot matches the curve's colour at its height.
     */
    private void applyShaders() {
        if (fillPaint == null || linePaint == null) {
            initPaints();
        }
        fillPaint.setShader(fillShader);
        linePaint.setShader(lineShader);
        dotPaint.setShader(lineShader);
    }

    private void createShaders() {
        // Both gradients are vertical over the graph area; CLAMP keeps the end colours above and
        // below that span.
        fillShader = new LinearGradient(0, topMargin, 0, graphBottomY, fillMiddleColor, fillEndColor, Shader.TileMode.CLAMP);
        lineShader = new LinearGradient(0, topMargin, 0, graphBottomY, cubicLineStartColor, cubicLineEndColor, Shader.TileMode.CLAMP);
    }

    /**
     * Passes the values list to the trend generator to be filled.
     */
    private void loadValues() {
        ((CpuModule)AMApplication.getInstance().getModule("cpu_module")).getTrendGenerator().fillValues(values);
    }

    /**
     * Calls the trend generator's update, then checks the newest value in values against the axis.
     */
    private void advanceValues() {
        ((CpuModule)AMApplication.getInstance().getModule("cpu_module")).getTrendGenerator().update();
        if (values.isEmpty()) {
            dataStartTime = 0;
        } else {
            // 最新值超出坐标范围时，axisMin/axisMax同时变化，并记录需要向上（下）滚动的距离
            double lastValue = values.getLast();
            if (lastValue >= axisMax) {
                // Example: axisMax 47, axisRange 5, graphHeight 420 and a newest value of 47.4
                // give diff 1, scrollStep 84 px and an axis of 43 to 48. A value exactly at
                // axisMax gives diff 0 and no shift.
                int diff = (int) Math.ceil(lastValue - axisMax);
                scrollStep = ((float) diff) / axisRange * graphHeight;
                axisMax += diff;
                axisMin += diff;
            } else if (lastValue <= axisMin) {
                int diff = (int) Math.ceil(axisMin - lastValue);
                // A negative step shifts the curve the other way when the axis moves down.
                scrollStep = -((float) diff) / axisRange * graphHeight;
                axisMax -= diff;
                axisMin -= diff;
            }
        }
    }

    private void computeLayout() {
        // Before the first layout pass the view has no size, so the screen width and the
        // cpu_path_view_height dimension are used instead.
        if (viewWidth == 0 || viewHeight == 0) {
            viewWidth = DensityUtil.getScreenWidth(context);
            viewHeight = resources.getDimensionPixelOffset(
                    R.dimen.cpu_path_view_height);
        }

        contentWidth = viewWidth;
        graphBottomY = viewHeight - bottomMargin;
        graphHeight = graphBottomY - topMargin;
        // Integer division: a 600 px height with 90 px margins gives graphBottomY 510, graphHeight
        // 420 and rowHeight 84 for 6 lines. A 1080 px width with 5 columns gives columnWidth 216
        // and curveEndX 864.
        rowHeight = graphHeight / (gridLineCount - 1);
        columnWidth = contentWidth / columnCount;
        curveEndX = contentWidth - columnWidth;
        // A one-pixel-wide rect from the bottom line down tickHeight; drawTicks moves its left and
        // right edges.
        tickRect = new Rect(0, graphBottomY, 1, graphBottomY + tickHeight);
    }

    private void computePoints(List<Double> values) {
        points.clear();

        // A float spacing here, while columnWidth is an int, so the end point can sit a fraction
        // of a pixel from curveEndX.
        float distance = (float) contentWidth / columnCount;
        float x, y;
        for (int i = 0; i < values.size(); i++) {
            double value = values.get(i);
            
            PointF point = new PointF();
            x = i * distance;
            point.x = i == 0 ? 0 : x;
            // Larger values sit higher. For example, axisMin 40, axisRange 5, graphHeight 420,
            // topMargin 90 and a value of 42 give 168 px above the bottom, so y = 342.
            y = (float) (value - axisMin) / axisRange * graphHeight;
            y = graphHeight - y + topMargin;
            // Clamped so the stroke stays above the bottom grid line.
            point.y = y >= graphBottomY - lineStrokeWidth ? graphBottomY - lineStrokeWidth : y;
            // The point at index columnCount − 1 is the one under the end circle and reported as
            // showTemp.
            if (i == columnCount - 1) {
                lastPoint = point;
                showTemp = value;
            }
            points.add(point);
        }
    }

    /**
     * 比较出曲线需要达到的最小值和最大值
     * 
     * @param values
     */
    private void computeRange(List<Double> values) {
        // On null or empty input the previous axis values are kept.
        if (values == null || values.isEmpty()) {
        	//数组为空，直接返回
            return;
        }

        for (int i = 0; i < values.size(); i++) {
        	// Values are truncated to whole numbers before comparing.
        	int value = values.get(i).intValue();
            if (i == 0) {
                minValue = value;
                maxValue = value;
                continue;
            }

            minValue = minValue < value ? minValue : value;
            maxValue = maxValue > value ? maxValue : value;
        }

        // Pads by one degree on each side, then widens to at least 5. For example, 45.3 and 45.8
        // give 44 to 46 with range 2, so offset 1 and the axis becomes 42 to 47.
        axisMax = maxValue + 1;
        axisMin = minValue - 1;
        axisRange = axisMax - axisMin;
        
        if (axisRange < 5) {
        	int offset = (5 - axisRange) / 2;
        	axisMax += offset;
        	axisMin = axisMax - 5;
        	axisRange = 5;
        }
    }

    private void buildPath(List<PointF> points) {
        if (points == null || points.size() == 0) {
            return;
        }

        // Both paths are created together on first use and reset for each rebuild.
        if (fillPath == null || linePath == null) {
            linePath = new Path();
            fillPath = new Path();
        }
        linePath.reset();
        fillPath.reset();

        // x ends as the last point's x and closes the fill there; with a single point the loop
        // does not run and x stays viewWidth.
        int x = viewWidth;
        for (int i = 0; i < points.size() - 1; i++) {
            float firstX = points.get(i).x;
            float firstY = points.get(i).y;
            if (i == 0) {
                fillPath.moveTo(firstX, firstY);
                linePath.moveTo(firstX, firstY);
            }
            PointF current = points.get(i);
            PointF next = points.get(i + 1);
            x = i == points.size() - 2 ? (int) next.x : x;

            // smooth uses straight segments. Otherwise cubic curves place both control points at
            // the horizontal midpoint, each at its own end's height, giving flat tangents at every
            // sample; for example, (0,300) to (216,200) uses controls (108,300) and (108,200).
            if (smooth) {
                fillPath.lineTo(next.x, next.y);
                linePath.lineTo(next.x, next.y);
            } else {
                
                float x1 = (current.x + next.x) / 2;
                controlPoint1.y = current.y;
                controlPoint1.x = x1;
                controlPoint2.y = next.y;
                controlPoint2.x = x1;

                // The fill's edge is lowered by half the stroke width, so its top runs along the
                // stroke's lower edge.
                fillPath.cubicTo(controlPoint1.x, controlPoint1.y + halfStrokeWidth, 
                                 controlPoint2.x, controlPoint2.y + halfStrokeWidth, 
                                 next.x, next.y + halfStrokeWidth);// 下边那条曲线
                
                linePath.cubicTo(controlPoint1.x, controlPoint1.y, 
                                 controlPoint2.x, controlPoint2.y, 
                                 next.x, next.y);
            }
        }
        // Closes the fill straight down to the bottom line and back to the left edge.
        fillPath.lineTo(x, graphBottomY);
        fillPath.lineTo(0, graphBottomY);
        fillPath.close();
    }

    /**
     * The value under the end circle, updated by computePoints.
     */
    public double getShowTemp() {
        return showTemp;
    }

    /**
     * Receives showTemp each time a scroll animation starts.
     */
    public interface CpuStatusChangeListener {
        void onTempChanged(double temp);
    }
}
