/*
 * Draws a CPU temperature history chart as an Android View. It shows horizontal grid lines,
 * temperature labels on the right, ticks and HH:mm labels along the bottom, and a smoothed curve
 * with a gradient fill that is revealed from left to right and ends in a pulsing halo at the last
 * sample. setTempDatas passes a snapshot to layoutData, which gets axis ranges from computeRanges,
 * pickTempStep and computeTempScale, maps each sample to a pixel point, and thins the points with
 * filterPoints. buildPaths then turns the points into Bezier line and fill paths. onDraw paints
 * everything and keeps re-posting itself while autoRedraw is true. setState picks the normal or
 * abnormal gradients and restarts the reveal on the next draw.
 */
package com.hm.cpu.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Cap;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Build;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.nineoldandroids.animation.Animator;
import com.hm.cpu.ui.listener.AnimationListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;
import com.hm.cpu.AppRes;
import com.hm.cpu.config.CpuConfig;
import com.hm.cpu.model.CpuTempSnapshot;
import com.hm.cpu.util.CpuLog;
import com.hm.base.android.ui.util.DensityUtil;
import com.hm.cpu.util.HardwareAccelUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * CPU温度图
 */

public class CPUPathView extends View {

    // 异常颜色
    private static final float[] fillStops = {0, 1f};                           // 填充色位置
    /**
     * Both stop arrays hold two positions, so the abnormal colour arrays passed with them to
     * LinearGradient must also hold exactly two colours.
     */
    private static final float[] lineStops = {0, 1f};                           // 线条位置
    /**
     * Used only in the ABNORMAL state, as a vertical gradient from topMargin to bottomY;
     * setAbnormalFillColors replaces the whole array.
     */
    private int[] abnormalFillColors = {0xccd3103a, 0x66b51b5e};                // 填充颜色
    private int[] abnormalLineColors = {0xffd3103a, 0xffffffff};                // 线条颜色

    // 正常颜色
    private int normalFillColorTop = 0x9944a8df;                                // 填充顶部颜色
    /**
     * Its alpha byte is zero, so the normal fill fades to fully transparent at the baseline.
     */
    private int normalFillColorBottom = 0x0044a8df;                             // 填充底部颜色
    private int normalLineColorTop = 0xff02f8de;                                // 线条顶部颜色
    private int normalLineColorBottom = 0xff0093b2;                             // 线条底部颜色

    // 公共代码
    private Resources mResource;
    private Context context;
    private DrawFilter mDrawFilter;
    private int viewWidth;
    private int viewHeight;
    /**
     * Defaults to ABNORMAL, so the red gradients apply until setState is called.
     */
    private CurveState state = CurveState.ABNORMAL;
    /**
     * Created in onSizeChanged; drawCurve moves its right edge to reveal the curve step by step.
     */
    private Rect clipRect;
    private Shader fillShader;                                                  // 填充着色器
    private Shader lineShader;                                                  // 线条着色器
    /**
     * Stays zero until the first rebuild triggered by setState, and onDraw skips the curve and
     * halo while it is zero.
     */
    private long startTime;                                                     // 曲线开始绘制时间
    /**
     * Linear, so the reveal width grows in direct proportion to elapsed time.
     */
    private Interpolator interpolator;

    // 坐标轴元素 Path
    private Path linePath;                                                      // 线条Path
    private Path fillPath;                                                      // 填充部分Path
    /**
     * One pixel point per sample, refilled by each layoutData call; filterPoints reduces it into
     * points.
     */
    private ArrayList<PointF> rawPoints = new ArrayList<PointF>();              // 真正保存曲线数据点坐标
    /**
     * Output of filterPoints and input of buildPaths; null when there were no raw points.
     */
    private List<PointF> points;                                                // 缩放后的最终曲线数据点坐标

    // 坐标轴
    private int leftMargin;                                                     // 到左边框的距离(其实就是控件真正开始绘制往右偏移量)
    private int rightMargin;                                                    // 曲线区域到右边框的距离
    private int topMargin;                                                      // 曲线区域到顶部的距离
    private int bottomMargin;                                                   // 控件真正绘制区域到控件底部距离
    /**
     * Equals viewHeight - bottomMargin; the grid baseline, the top of the ticks and the bottom
     * edge of the fill all sit here.
     */
    private int bottomY;                                                        // 最底部坐标
    private int curveWidth;                                                     // 真正绘制区域宽度
    private int curveHeight;                                                    // 真正绘制区域高度
    /**
     * Also used as the stroke width of dotPaint and haloPaint.
     */
    private int dotRadius;                                                      // 小圆点半径
    /**
     * A quarter of curveHeight, so drawGridLines spaces its five lines from bottomY up to about
     * topMargin.
     */
    private int gridSpacing;                                                    // 网格间距

    // 数据范围
    private long minTime;                                                       // 最早时间
    private long maxTime;                                                       // 最晚时间
    /**
     * In milliseconds; layoutData divides it into 15-minute label intervals.
     */
    private long timeSpan;                                                      // 时间间隔

    private int minTemp;                                                        // 最低温度
    private int maxTemp;                                                        // 最高温度
    private int tempSpan;                                                       // 温度间隔

    /**
     * chartTempStep / tempYStep, forced to at least 1; the labels run from index 0 to this count
     * inclusive.
     */
    private int yLabelCount;                                                    // y轴标签个数
    /**
     * Pixel distance between temperature labels: curveHeight / yLabelCount, using integer
     * division.
     */
    private int yLabelStep;                                                     // y轴标签坐标间距
    /**
     * Degrees between adjacent labels, chosen by pickTempStep (5, 10, 15 or 20).
     */
    private int tempYStep;                                                      // 温度Y轴单位间隔

    // Y轴重构点
    private int chartMinTemp;                                                   // 图表最低温度
    private int chartMaxTemp;                                                   // 图表最高温度
    /**
     * Holds the whole chart range chartMaxTemp - chartMinTemp in degrees, not a per-label step.
     */
    private int chartTempStep;                                                  // 图表温度轴间隔

    /**
     * Number of 15-minute intervals on the time axis, at least 1; drawTimeLabels caps it at 8.
     */
    private int xLabelCount;                                                    // X轴标签个数
    /**
     * Two ticks per label interval plus one closing tick; for example 3 intervals give 7 ticks.
     */
    private int xTickCount;                                                     // X轴刻度个数
    /**
     * curveWidth / (2 * xLabelCount), so ticks fall on every label and halfway between labels.
     */
    private int xTickSpacing;                                                   // X轴刻度间距

    // 显示变量
    private int revealX;
    /**
     * Elapsed milliseconds used for the last reveal step; -1 lets the first frame after a rebuild
     * advance.
     */
    private long revealedTime = -1;

    /**
     * Set once the reveal covers the full width; drawHalo waits for it unless there is only one
     * sample.
     */
    private boolean animationDone;

    // paint
    private Paint linePaint;
    private Paint fillPaint;
    private Paint haloPaint;
    private Paint markerPaint;
    private Paint dotPaint;

    private Paint gridPaint;
    private Paint tickPaint;
    private Paint timeLabelPaint;
    private Paint tempLabelPaint;
    private Paint unitPaint;

    // 数据
    private boolean hasData = false;
    private CpuTempSnapshot tempData;                                           // 历史温度数据
    /**
     * 24-hour hour:minute in the device's default locale.
     */
    private SimpleDateFormat timeFormat;

    // 尺寸
    private int minYGap;
    private int labelTextSize;                                                  // 标签文字大小
    private int labelPadding;                                                   // 标签右边距
    private int labelOffsetY;                                                   // y轴标签文字相对刻度线偏移量

    /**
     * One pixel wide and tickLength tall, hanging below bottomY; drawTicks moves its left and
     * right edges for each tick.
     */
    private Rect tickRect;
    private int strokeWidth;
    /**
     * Minimum horizontal pixel distance between points kept by filterPoints and addPointPair.
     */
    private int mPointXDistance;
    /**
     * The last sample's pixel point; it anchors the halo and sets the segment count in
     * filterPoints.
     */
    private PointF lastPoint;
    /**
     * Set by setState and cleared by onDraw after the gradients are rebuilt and the reveal
     * restarted.
     */
    private boolean needsRebuild;
    private int tickLength;

    /**
     * Both constructors go through init, so dimensions and paints exist before the first layout or
     * draw.
     */
    public CPUPathView(Context context) {
        super(context);
        init(context);
    }

    public CPUPathView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @SuppressLint("NewApi")
    private void init(Context context) {
        // setLayerType only exists from API 11, hence the version guard; without hardware
        // acceleration the view is put on a software layer.
        if (Build.VERSION.SDK_INT >= 11) {
            if (!HardwareAccelUtil.isHardwareAccelerated(this)) {
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        }

        this.context = context;
        mResource = getResources();

        // Installed in onDraw, this filter adds anti-aliasing and bitmap filtering to every paint
        // drawn on the canvas.
        mDrawFilter = new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        interpolator = new LinearInterpolator();


        // Dimensions are set in dp and converted to pixels, so the layout scales with screen
        // density.
        topMargin = DensityUtil.dpToPx(this.context, 40);
        bottomMargin = DensityUtil.dpToPx(this.context, 30);

        // 左边距
        leftMargin = DensityUtil.dpToPx(this.context, 15);
        // 右外边距
        rightMargin = DensityUtil.dpToPx(this.context, 50);
        // 标签文字大小
        labelTextSize = DensityUtil.dpToPx(this.context, 10);
        // 线条宽度
        strokeWidth = DensityUtil.dpToPx(this.context, 2);
        labelPadding = DensityUtil.dpToPx(this.context, 5);
        labelOffsetY = DensityUtil.dpToPx(this.context, 5);
        tickLength = DensityUtil.dpToPx(this.context, 3);

        dotRadius = DensityUtil.dpToPx(this.context, 2.3f);
        // The halo ring grows from 0 to this radius during each pass of the halo animation.
        maxHaloRadius = DensityUtil.dpToPx(this.context, 12);

        mPointXDistance = DensityUtil.dpToPx(this.context, 12);
        minYGap = DensityUtil.dpToPx(this.context, 20);

        // Must come after the dimension fields, because initPaints reads strokeWidth,
        // labelTextSize and dotRadius.
        initPaints();

        timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    }

    /**
     * Shaders are not set here; updateShaders attaches the gradients once createGradients has
     * built them.
     */
    private void initPaints() {
        // 曲线填充
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setDither(true);
        fillPaint.setFilterBitmap(true);
        fillPaint.setStyle(Style.FILL);

        // 曲线线条
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setDither(true);
        linePaint.setFilterBitmap(true);
        linePaint.setStyle(Style.STROKE);
        linePaint.setStrokeCap(Cap.ROUND);
        linePaint.setStrokeJoin(Join.ROUND);
        linePaint.setStrokeWidth(strokeWidth);

        markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        markerPaint.setDither(true);
        markerPaint.setFilterBitmap(true);
        markerPaint.setStyle(Style.FILL);
        markerPaint.setStrokeCap(Cap.ROUND);
        markerPaint.setStrokeJoin(Join.ROUND);

        // 时间标签文字
        timeLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        timeLabelPaint.setTextAlign(Align.CENTER);
        timeLabelPaint.setTextSize(labelTextSize);
        timeLabelPaint.setColor(0x80ffffff);

        // 温度标签文字
        tempLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tempLabelPaint.setTextAlign(Align.RIGHT);
        tempLabelPaint.setTextSize(labelTextSize);
        tempLabelPaint.setColor(0x80ffffff);

        // 网格线
        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setColor(0x26ffffff);
        gridPaint.setStyle(Style.STROKE);
        gridPaint.setStrokeWidth(1f);

        // Copies gridPaint as it is now, so later colour changes in drawGridLines do not affect
        // the ticks.
        tickPaint = new Paint(gridPaint);

        // 小圆点
        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // With FILL_AND_STROKE and a stroke as wide as dotRadius, the dot is drawn about half a
        // stroke larger than dotRadius.
        dotPaint.setStyle(Style.FILL_AND_STROKE);
        dotPaint.setStrokeWidth(dotRadius);

        haloPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        haloPaint.setStyle(Style.FILL_AND_STROKE);
        haloPaint.setStrokeWidth(dotRadius);

        // 显示单位
        unitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        unitPaint.setTextAlign(Align.RIGHT);
        unitPaint.setTextSize(labelTextSize);
        unitPaint.setColor(0x80ffffff);

        // Full text height (descent minus the negative ascent); drawUnitText uses it as the
        // baseline so the unit text sits fully inside the top edge.
        FontMetrics fm = unitPaint.getFontMetrics();
        labelHeight = (int) Math.ceil(fm.descent - fm.ascent);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The filter is reinstalled on every draw because a canvas is handed to onDraw fresh each
        // time.
        canvas.setDrawFilter(mDrawFilter);
        super.onDraw(canvas);
        // setState sets this flag. Rebuilding resets startTime and the reveal's progress, which
        // restarts the reveal, and rebuilds the gradients for the new state.
        if (needsRebuild) {
            // 记录开始绘制开始时间（可能有延迟，比真正进入OnDraw()方法要晚一点）
            startTime = System.currentTimeMillis();
            revealedTime = -1;
            animationDone = false;
            // 根据曲线状态创建渐变色
            createGradients(state);
            updateShaders();

            needsRebuild = false;
        }
        // Axes and labels need only data. The curve and halo also need the startTime check below.
        if (hasData || needsRebuild) {
            // 校验并创建渐变色
            if (fillShader == null || lineShader == null) {
                createGradients(state);
                updateShaders();
            }

            // 校验并重画Path
            if (fillPath == null || linePath == null) {
                // The paths stay null when buildPaths returned early on an empty point list.
                buildPaths(points);
            }

            // 绘制单位
            drawUnitText(canvas);
            // 绘制网格线
            drawGridLines(canvas);
            // 绘制Y轴标签
            drawTempLabels(canvas);
            // 绘制X轴标尺
            drawTicks(canvas);
            // 绘制时间标签
            drawTimeLabels(canvas);

            // Nonzero only after setState has triggered a rebuild; until then only the axes and
            // labels appear.
            if (startTime != 0) {
                // 绘制曲线
                if (points != null && points.size() > 1) {
                    // A curve needs at least two points; with a single point only the dot and halo
                    // show.
                    drawCurve(canvas);
                }
                // 绘制光环
                drawHalo(canvas);

                // 刷新当前界面
                if (autoRedraw) {
                    // Requests another frame so the reveal and halo keep moving; the halo animator
                    // clears autoRedraw when it ends.
                    postInvalidate();
                }
            }
        }
    }

    /**
     * 设置正常状态填充色(顶部)
     *
     * @param normalFillColorTop
     */
    public void setNormalFillColorTop(int normalFillColorTop) {
        // This colour and the other setters below take effect only when createGradients runs
        // again, that is after setState or while the shaders are null.
        this.normalFillColorTop = normalFillColorTop;
    }

    /**
     * 设置正常状态填充色(底部)
     *
     * @param normalFillColorBottom
     */
    public void setNormalFillColorBottom(int normalFillColorBottom) {
        this.normalFillColorBottom = normalFillColorBottom;
    }

    /**
     * 设置正常状态线条颜色(顶部)
     *
     * @param normalLineColorTop
     */
    public void setNormalLineColorTop(int normalLineColorTop) {
        this.normalLineColorTop = normalLineColorTop;
    }

    /**
     * 设置正常状态线条颜色(底部)
     *
     * @param normalLineColorBottom
     */
    public void setNormalLineColorBottom(int normalLineColorBottom) {
        this.normalLineColorBottom = normalLineColorBottom;
    }

    /**
     * 设置异常状态填充色
     *
     * @param fillColors
     */
    public void setAbnormalFillColors(int[] fillColors) {
        // Must hold exactly two colours to match fillStops in the LinearGradient.
        this.abnormalFillColors = fillColors;
    }

    /**
     * 设置异常状态线条色
     *
     * @param lineColors
     */
    public void setAbnormalLineColors(int[] lineColors) {
        // Must hold exactly two colours to match lineStops in the LinearGradient.
        this.abnormalLineColors = lineColors;
    }

    /**
     * 绘制网格线
     *
     * @param canvas
     */
    private void drawGridLines(Canvas canvas) {
        // Draws five lines at bottomY - i * gridSpacing across the whole view width; the baseline
        // (i = 0) is brighter. With curveHeight 200, the lines fall 0, 50, 100, 150 and 200 px
        // above the baseline.
        int y0, y;
        for (int i = 0; i < 5; i++) {
            y0 = bottomY - gridSpacing * i;
            y = y0;
            if (i == 0) {
                gridPaint.setColor(0x80ffffff);
            } else {
                gridPaint.setColor(0x26ffffff);
            }
            canvas.drawLine(0, y, viewWidth, y, gridPaint);
        }
    }
    /**
     * Set in initPaints from unitPaint's font metrics.
     */
    private int labelHeight;

    /**
     * 绘制单位
     *
     * @param canvas
     */
    private void drawUnitText(Canvas canvas) {
        // Right-aligned at the same x as the temperature labels, so the unit lines up above that
        // column.
        canvas.drawText(getUnitString(), viewWidth - labelPadding, labelHeight,
                unitPaint);
    }

    /**
     * Builds "(" + unit text + degree symbol + ")", with the Celsius or Fahrenheit resource chosen
     * by CpuConfig.isCelsius.
     */
    private String getUnitString() {
        StringBuffer sb = new StringBuffer();
        sb.append("(");
        sb.append(context.getString(AppRes.StringRes.cpu_path_unit));
        if (!CpuConfig.isCelsius()) {
            sb.append(context.getString(AppRes.StringRes.fahrenheit));
        } else {
            sb.append(context.getString(AppRes.StringRes.celsius));
        }
        sb.append(")");

        return sb.toString();
    }

    /**
     * Only ever set to true, so each view instance creates the halo animator at most once.
     */
    private boolean animStarted = false;
    private int haloRadius;
    /**
     * Starts at 0, so the first check in drawHalo sees a huge elapsed time and goes straight to
     * starting the animator.
     */
    private long haloStartTime;

    private int maxHaloRadius;

    private ValueAnimator valueAnimator;

    /**
     * 绘制光环
     *
     * @param canvas
     */
    private void drawHalo(Canvas canvas) {
        // A single raw sample has no curve to reveal, so its halo is shown at once.
        if (!animationDone && !(rawPoints != null && rawPoints.size() == 1)) {
            // 曲线没有画完，不绘制光环
            return;
        }
        // The dot fades in over 500 ms from haloStartTime. At 250 ms its alpha is 255 * (1 - 250 /
        // 500) = 127; after 500 ms it stays opaque.
        long alphaTime = System.currentTimeMillis() - haloStartTime;
        // Clamps a negative difference, which happens if the clock moves back.
        alphaTime = alphaTime > 0 ? alphaTime : 0;
        long needAnimTime = 500;
        if (alphaTime <= needAnimTime) {
            float alpha = 255
                    * (1 - (float) (needAnimTime - alphaTime) / needAnimTime);
            dotPaint.setAlpha((int) alpha);
        } else {
            dotPaint.setAlpha(255);
            // The first pass lands here because haloStartTime is 0. It hides the dot, records the
            // start time, and starts the 0-to-1 animator that grows and fades the ring.
            if (!animStarted) {
                dotPaint.setAlpha(0);
                haloStartTime = System.currentTimeMillis();
                valueAnimator = ValueAnimator.ofFloat(0, 1.0f);
                valueAnimator.setDuration(2000);

                valueAnimator.addListener(new AnimationListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {// 动画执行完成后不再刷新
                        autoRedraw = false;
                    }
                });
                // One repeat means two 2-second passes. When the animator ends, the listener above
                // stops the onDraw redraw loop.
                valueAnimator.setRepeatCount(1);

                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        float currentValue = (Float) valueAnimator.getAnimatedValue();

                        // 光圈半径=光圈最大半径 * 当前动画执行比例 所以现在就是从0放大到 光圈最大半径在逐渐变透明
                        haloRadius = (int) (maxHaloRadius * currentValue);
                        log("--current max radius = " + haloRadius);

                        // 0~255 透明度通道最大透明度为255 当前动画执行越久 透明度越小
                        haloPaint.setAlpha((int) (255.0f - currentValue * 255));
                    }
                });

                valueAnimator.start();
                animStarted = true;
            }
        }
        // lastPoint is null until layoutData has mapped at least one sample.
        if (lastPoint != null) {
            // 画光圈
            canvas.drawCircle(lastPoint.x, lastPoint.y, haloRadius, haloPaint);
            // 画圆点
            canvas.drawCircle(lastPoint.x, lastPoint.y, dotRadius, dotPaint);
        }
    }

    // X轴标尺线

    private void drawTicks(Canvas canvas) {
        // Depends on tickRect and xTickSpacing from layoutData. With 4 label intervals, 9 ticks
        // are drawn curveWidth / 8 apart, starting at leftMargin.
        for (int i = 0; i < xTickCount; i++) {
            int left = leftMargin + xTickSpacing * i;

            tickRect.left = left;
            tickRect.right = left + 1;
            canvas.drawRect(tickRect, tickPaint);
        }
    }

    // 绘制时间标签
    private void drawTimeLabels(Canvas canvas) {
        // Draws xLabelCount + 1 labels at fractions i / xLabelCount across curveWidth, each
        // showing minTime + i * 15 minutes. With minTime 10:00 and 2 intervals, the labels read
        // 10:00, 10:15 and 10:30.
        xLabelCount = xLabelCount <= 8 ? xLabelCount : 8;
        for (int i = 0; i < xLabelCount + 1; i++) {
            // 计算时间XY坐标
            int xPosition = (int) (leftMargin + (float) i / xLabelCount
                    * curveWidth);
            // 画时间标签
            log("draw time text fraction = " + (float) i / xLabelCount
                    + "---mXCount = " + xLabelCount + "--mLeftDistance = "
                    + leftMargin + " --mRealCurveWidth = " + curveWidth
                    + "--xPosition = " + xPosition);
            // The baseline is a third of bottomMargin above the view's bottom edge, inside the
            // band below the ticks.
            canvas.drawText(timeFormat.format((i * 15 * 60 * 1000) + minTime)
                    .toString(), xPosition, viewHeight - bottomMargin / 3,
                    timeLabelPaint);
        }
    }

    // 绘制温度标签时忽略小数
    private void drawTempLabels(Canvas canvas) {
        // Label i sits at bottomY - i * yLabelStep and shows chartMinTemp + i * tempYStep. With
        // exactly three intervals only the bottom and top labels are drawn.
        boolean celsius = CpuConfig.isCelsius();
        for (int i = 0; i < yLabelCount + 1; i++) {
            // 过滤中间标签
            int yPosition = bottomY - yLabelStep * i;
            if (yLabelCount == 3 && (i == 1 || i == 2)) {
                continue;
            }

            int tempVal = chartMinTemp + tempYStep * i;

            if (!celsius) { // 华氏度
                // Integer arithmetic truncates before the round: 33 °C gives 297 / 5 = 59, plus
                // 32, so 91.
                tempVal = Math.round(tempVal * 9 / 5 + 32);
            }
            // 绘制Y轴上的数字
            canvas.drawText(String.valueOf(tempVal), viewWidth - labelPadding,
                    yPosition - labelOffsetY, tempLabelPaint);
        }
    }

    /**
     * Only records the state and sets a flag; the gradients are rebuilt and the reveal restarted
     * on the next onDraw. The log shows the previous startTime.
     */
    public void setState(CurveState state) {
        this.state = state;
        needsRebuild = true;
        log("start time = " + DateFormat.format("hh:mm:ss", startTime));
        postInvalidate();
    }

    /**
     * Cleared when the halo animation ends, after which onDraw no longer re-posts itself.
     */
    private boolean autoRedraw = true;

    /**
     * 绘制曲线
     *
     * @param canvas
     */
    private void drawCurve(Canvas canvas) {
        // 线条、填充的区域
        int saveCount = canvas.saveLayer(0, 0, viewWidth, viewHeight,
                linePaint, Canvas.ALL_SAVE_FLAG);

        // Uses the clip width worked out on the previous frame, so the reveal lags one frame
        // behind the timing below.
        canvas.clipRect(clipRect);

        // 填充曲线线条和填充部分
        canvas.drawPath(fillPath, fillPaint);
        canvas.drawPath(linePath, linePaint);

        canvas.restoreToCount(saveCount);

        // 绘制间隔计算
        final long needAnimTime = 1500;
        // Example: 750 ms after startTime the factor is 0.5, so revealX becomes viewWidth / 2. At
        // or after 1500 ms, or on any frame whose elapsed time does not exceed revealedTime, the
        // else branch jumps to full width and marks the reveal done.
        long alphaTime = System.currentTimeMillis() - startTime;
        if (alphaTime > revealedTime && alphaTime < needAnimTime) {
            float factor = interpolator
                    .getInterpolation((float) alphaTime / needAnimTime);
            revealX = (int) (viewWidth * factor);
            revealedTime = alphaTime;
        } else {
            revealedTime = needAnimTime;
            revealX = viewWidth;
            animationDone = true;
        }
        // Moving the clip edge here only affects the next frame.
        clipRect.right = revealX;
    }

    /**
     * 根据曲线点画path
     *
     * @param points 曲线点数据
     */
    private void buildPaths(List<PointF> points) {
        // Each adjacent pair gets a cubic segment with both control points at the midpoint x, the
        // first at the start y and the second at the end y. This gives flat tangents at every
        // point and keeps the curve vertically between its endpoints. For example, (0,100) to
        // (40,60) uses controls (20,100) and (20,60).
        if (points == null || points.size() == 0) {
            return;
        }
        // New Path objects replace the previous ones on each call.
        linePath = new Path();
        fillPath = new Path();

        linePath.reset();
        fillPath.reset();

        // 曲线走向思路：
        // 1.移动到起始点
        // 2.在相邻点之间画三次贝塞尔曲线
        final PointF firstCP = new PointF();
        final PointF secondCP = new PointF();

        // 填充区域右下角的X坐标
        int lastXPosition = viewWidth - rightMargin;

        for (int index = 0; index < points.size() - 1; index++) {
            float x0 = points.get(index).x;
            float y0 = points.get(index).y;
            if (index == 0) {
                // 移动到起始点
                fillPath.moveTo(x0, y0);
                linePath.moveTo(x0, y0);
            }
            PointF point0 = points.get(index);
            PointF point1 = points.get(index + 1);
            // 记录最后一个点的X坐标，用于封闭填充区域
            lastXPosition = (index == points.size() - 2) ? (int) point1.x
                    : lastXPosition;

            float x1 = (point0.x + point1.x) / 2F;

            // 两个控制点取相邻点X坐标的中点
            firstCP.y = point0.y;
            firstCP.x = x1;
            secondCP.y = point1.y;
            secondCP.x = x1;

            fillPath.cubicTo(firstCP.x, firstCP.y, secondCP.x, secondCP.y,
                    point1.x, point1.y);
            linePath.cubicTo(firstCP.x, firstCP.y, secondCP.x, secondCP.y,
                    point1.x, point1.y);
            log("cubic to x = " + point1.x + "---y =" + point1.y);
        }
        // 封闭填充区域：最后一点-右下角-左下角-起始点
        fillPath.lineTo(lastXPosition, bottomY);
        fillPath.lineTo(0, bottomY);
        fillPath.close();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Records the real size. layoutData uses screen width and a dimension resource instead if it
     * runs before this.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        log("total width = " + viewWidth + "---total height = " + viewHeight);
        // Rebuilt with the current revealX, so a resize keeps the reveal progress.
        clipRect = new Rect(0, 0, revealX, viewHeight);
    }

    /**
     * 画笔绑定着色器
     */
    private void updateShaders() {
        if (fillPaint == null || linePaint == null) {
            initPaints();
        }
        fillPaint.setShader(fillShader);
        linePaint.setShader(lineShader);
        dotPaint.setShader(lineShader);
        haloPaint.setShader(lineShader);
    }

    /**
     * Both gradients run vertically from topMargin to bottomY; CLAMP repeats the end colours
     * beyond that band.
     */
    private void createGradients(CurveState curverState) {
        switch (curverState) {
            case NORMAL:
                // 正常情况為從上到下的漸變色。其中曲線漸變色為:0xff02f8de
                // 0xff0093b2
                fillShader = new LinearGradient(0, topMargin, 0, bottomY,
                        normalFillColorTop, normalFillColorBottom,
                        Shader.TileMode.CLAMP);
                lineShader = new LinearGradient(0, topMargin, 0, bottomY,
                        normalLineColorTop, normalLineColorBottom,
                        Shader.TileMode.CLAMP);
                break;
            case ABNORMAL:
                // 曲线本身为从上到下的渐变色：0xffd3103a >
                // 0xffffffff
                // 填充色从上到下的渐变色：0xccd3103a > 0x66b51b5e
                fillShader = new LinearGradient(0, topMargin, 0, bottomY,
                        abnormalFillColors, fillStops, Shader.TileMode.CLAMP);
                lineShader = new LinearGradient(0, topMargin, 0, bottomY,
                        abnormalLineColors, lineStops, Shader.TileMode.CLAMP);
                break;
        }
    }

    /**
     * Forwards to the two-argument version, whose body is empty, so these log calls print nothing;
     * CpuLog.log calls are separate.
     */
    private void log(String msg) {
        log("CPUPathView", msg);
    }

    private void log(String tag, String msg) {
    }

    /**
     * layoutData must run before buildPaths because it produces points. If the snapshot has no
     * timestamps, layoutData returns early and the previous points are reused.
     */
    public void setTempDatas(CpuTempSnapshot tempDatas) {
        this.tempData = tempDatas;
        layoutData(tempData);
        buildPaths(points);
        hasData = true;
        postInvalidate();
    }

    /**
     * 根据**真实数据计算**各种坐标点
     *
     * @param tempData
     */
    private void layoutData(CpuTempSnapshot tempData) {
        if (tempData.getTimes() == null || tempData.getTimes().isEmpty()) {
            return;
        }
        // Falls back to the screen width and a dimension resource when data arrives before the
        // view is measured.
        if (viewWidth == 0 || viewHeight == 0) {
            viewWidth = DensityUtil.getScreenWidth(context);
            viewHeight = mResource
                    .getDimensionPixelOffset(AppRes.DimenIds.cpu_path_view_height);
        }
        bottomY = viewHeight - bottomMargin;
        // 可绘制区域宽度
        curveWidth = viewWidth - leftMargin - rightMargin;
        curveHeight = bottomY - topMargin;
        // 计算获取温度和时间轴的最大最小值，值由真实数据决定
        computeRanges(tempData);

        // 设置X轴网格线条和刻度部分

        // 计算时间标签X轴个数
        xLabelCount = (int) Math.ceil(timeSpan / (15f * 60 * 1000));

        // X轴标签个数至少为1个
        if (xLabelCount == 0) {
            xLabelCount = 1;
        }

        xTickCount = xLabelCount * 2 + 1;
        // Integer division, so any remainder pixels are left after the last tick.
        xTickSpacing = curveWidth / (xLabelCount * 2);
        tickRect = new Rect(leftMargin, bottomY, leftMargin + 1, bottomY
                + tickLength);

        log("total width = " + viewWidth + "-- left distance = " + leftMargin
                + "--right distance = " + rightMargin + "---mRealCurveWidth = "
                + curveWidth);

        rawPoints.clear();
        Double tempN = 0.0D;
        for (int i = 0; i < tempData.getTimes().size(); i++) {
            long timestamp = tempData.getTimes().get(i);
            tempN = tempData.getValues().get(i);
            int temp = (int) tempN.doubleValue();

            // 防止温度值在不显示范围计算越界情况
            temp = temp > 90 ? 90 : (temp < 10 ? 10 : temp);

            // 存储曲线点数据
            PointF pointF = new PointF();
            // The fraction of the xLabelCount * 15-minute axis, scaled to curveWidth. For example,
            // with 3 intervals (45 min), a sample 30 minutes in and curveWidth 900, the offset is
            // 600 px plus leftMargin. The first sample is pinned to x = 0.
            float xEveryDistance = (float) curveWidth * (timestamp - minTime)
                    / (xLabelCount * (15L * 60 * 1000));
            // x轴坐标
            if (i == 0) {
                // 横坐标实现从0开始
                pointF.x = 0;
            } else {
                pointF.x = xEveryDistance + leftMargin;
            }

            log("current time fraction = "
                    + (float) (timestamp - minTime)
                    / (xLabelCount * (15L * 60 * 1000)));
            // Y轴坐标
            float yEveryDistance = (float) (temp - chartMinTemp)
                    / chartTempStep * curveHeight;
            float y = (curveHeight - yEveryDistance) + topMargin;
            float thresholdY = bottomY - strokeWidth;
            // Caps y at one stroke width above the baseline, so the line is not drawn over the
            // bottom grid line.
            y = y >= thresholdY ? thresholdY : y;

            pointF.y = y;
            // 最后一个点用于绘制光环类的装饰
            if (i == tempData.getTimes().size() - 1) {
                // Keeps the same PointF object that goes into rawPoints, so filterPoints' endPoint
                // and lastPoint are identical.
                lastPoint = pointF;
            }
            // 原始数据点
            rawPoints.add(pointF);
            CpuLog.log("AVERAGE", "real temp = "
                    + temp + "--generate x = " + pointF.x
                    + "---y = " + pointF.y);
        }

        // 压缩曲线点
        points = filterPoints(rawPoints);

        PointF firstPoint = null;
        PointF secondPoint = null;

        // When filtering leaves exactly two points less than minYGap apart vertically, the first
        // is pushed down by minYGap. If that reaches the stroke-capped baseline, it is moved to
        // minYGap above its original position instead. The PointF is shared with rawPoints.
        if (points != null && points.size() == 2) {
            firstPoint = points.get(0);
            secondPoint = points.get(1);
            if (Math.abs(firstPoint.y - secondPoint.y) < minYGap) {
                firstPoint.y += minYGap;
                if (firstPoint.y >= (bottomY - strokeWidth)) {
                    firstPoint.y -= 2 * minYGap;
                }

                CpuLog.log("AVERAGE",
                        "deal firstPoint X = %f ,firstPoint Y = %f ",
                        firstPoint.x, firstPoint.y);
            }
        }

    }

    // ---------------------------------------------算法相关--------------------------------------------------

    private List<PointF> filterPoints(ArrayList<PointF> rawPoints) {
        // Pass one splits the curve into up to 8 horizontal segments and keeps the first point,
        // each segment's larger-y and smaller-y extremes, and the end point. Pass two drops points
        // too close to the last kept one. For example, lastPoint.x 450 with curveWidth 900 gives 4
        // segments 112 px wide. A single raw point returns a list holding just that point.
        if (rawPoints == null || rawPoints.size() == 0) {
            return null;
        }
        // 分段数按最后一个点在曲线区域中的位置比例计算，最多8段
        int realSegmentCount = (int) (lastPoint.x / curveWidth * 8);
        // 分段数至少为1
        realSegmentCount = realSegmentCount > 1 ? realSegmentCount : 1;
        // 每段在控件中的宽度
        int gridWidth = (int) (lastPoint.x / realSegmentCount);
        // 最终真正要显示的点集合
        int rawPointsCount = rawPoints.size();
        // resultPoints collects pass one; realPoints collects pass two, which is what is returned.
        ArrayList<PointF> resultPoints = new ArrayList<PointF>();
        LinkedList<PointF> realPoints = new LinkedList<PointF>();

        PointF endPoint = rawPoints.get(rawPointsCount - 1);

        PointF highPoint = new PointF();
        PointF lowPoint = new PointF();
        float defaultLeft = 0;
        // Walks every raw point; the last index runs the closing logic and returns from inside the
        // loop.
        for (int i = 0; i < rawPointsCount; i++) {
            PointF currentPoint = rawPoints.get(i);

            if (i == 0) {
                resultPoints.add(currentPoint);
                defaultLeft = currentPoint.x;
                continue;
            }
            // The first point after the start seeds both extremes with copies of its coordinates.
            if (i == 1) {
                highPoint.x = currentPoint.x;
                highPoint.y = currentPoint.y;
                lowPoint.x = currentPoint.x;
                lowPoint.y = currentPoint.y;
            }
            // With only two raw points, the pending pair is a copy of the end point. It lies 0 px
            // from the end, so it is removed and the result is just [first, end].
            if (i == rawPointsCount - 1) {
                addPointPair(resultPoints, highPoint, lowPoint);

                PointF resultEndPoint = resultPoints.get(resultPoints.size() - 1);
                log("AVERAGE", "endPoint.x = " + endPoint.x
                        + ",resultEndPoint.x = " + resultEndPoint.x);
                // Drops the last emitted extreme when it is within mPointXDistance of the end
                // point, so the end point replaces it.
                if ((endPoint.x - resultEndPoint.x) < mPointXDistance) {
                    resultPoints.remove(resultPoints.size() - 1);
                }
                resultPoints.add(endPoint);

                log("AVERAGE", "fraction = " + lastPoint.x / curveWidth);
                log("AVERAGE", "realSegmentCount = " + realSegmentCount
                        + ",mPointXDistance = " + mPointXDistance);

                for (int j = 0; j < rawPoints.size(); j++) {
                    log("AVERAGE", "---real x = " + rawPoints.get(j).x + "----y = "
                            + rawPoints.get(j).y);
                }

                // Pass two always keeps indexes 0 and 1. It keeps a middle point only if it is at
                // least mPointXDistance right of, and minYGap above or below, the last kept point.
                int resultPointsSize = resultPoints.size();
                for (int k = 0; k < resultPointsSize; k++) {
                    PointF resultPoint = resultPoints.get(k);
                    if (k != 0 && k != 1) {
                        PointF existPoint = realPoints.getLast();
                        float gridRightTopX = existPoint.x;

                        // The final point is always kept; the previously kept point is removed
                        // instead when it is too close horizontally or vertically.
                        if (k == resultPointsSize - 1) {
                            float gridLeftTopX = resultPoint.x;
                            if (gridLeftTopX - gridRightTopX <= mPointXDistance
                                    || Math.abs(resultPoint.y - existPoint.y) < minYGap) {
                                realPoints.remove(realPoints.size() - 1);
                            }
                            realPoints.add(resultPoint);
                            continue;
                        }

                        float gridLeftTopX = resultPoint.x;
                        if (gridLeftTopX - gridRightTopX >= mPointXDistance
                                && Math.abs(resultPoint.y - existPoint.y) >= minYGap) {

                            realPoints.add(resultPoint);
                        }
                    } else if (k == 0 || k == 1) {
                        realPoints.add(resultPoint);
                    }
                }
                return realPoints;
            }

            // A point belongs to the current segment while its x is within gridWidth of the
            // segment's first point. It updates at most one extreme, larger y first.
            if (currentPoint.x <= gridWidth + defaultLeft) {
                if (currentPoint.y > highPoint.y) {
                    highPoint.x = currentPoint.x;
                    highPoint.y = currentPoint.y;
                } else if (currentPoint.y < lowPoint.y) {
                    lowPoint.x = currentPoint.x;
                    lowPoint.y = currentPoint.y;
                }
            } else {
                // Passing the segment emits its extremes; this point then starts a new segment
                // with fresh PointF objects, so emitted points are not changed afterwards.
                addPointPair(resultPoints, highPoint, lowPoint);

                defaultLeft = currentPoint.x;

                // 重新赋值
                highPoint = new PointF();
                lowPoint = new PointF();
                highPoint.x = currentPoint.x;
                highPoint.y = currentPoint.y;
                lowPoint.x = currentPoint.x;
                lowPoint.y = currentPoint.y;
            }
        }

        return resultPoints;
    }

    /**
     * 描述：选择此范围内的最高与最低点
     *
     * @param resultPoints
     * @param highPoint
     * @param lowPoint
     */

    private void addPointPair(ArrayList<PointF> resultPoints, PointF highPoint,
                              PointF lowPoint) {
        // If the two extremes are closer than mPointXDistance horizontally, only the larger-y
        // point is kept. Otherwise both are added in x order, so the path keeps moving rightward.
        if (Math.abs(lowPoint.x - highPoint.x) < mPointXDistance) {
            resultPoints.add(highPoint);
        } else {

            if (lowPoint.x < highPoint.x) {
                resultPoints.add(lowPoint);
                resultPoints.add(highPoint);
            } else {
                resultPoints.add(highPoint);
                resultPoints.add(lowPoint);
            }
        }
    }

    /**
     * 获取真实有效数据极值
     *
     * @param tempData
     */
    private void computeRanges(CpuTempSnapshot tempData) {
        // 选取最大化的time和temp作为标尺的简单算法
        // 获取最大和最小温度和时间
        for (int i = 0; i < tempData.getTimes().size(); i++) {
            // Requires a non-empty list; values are truncated to int before comparison, and the
            // first sample seeds all four extremes.
            long timestamp = tempData.getTimes().get(i);
            int temperature = (int) tempData.getValues().get(i).doubleValue();
            if (i == 0) {
                // 赋初值
                minTime = timestamp;
                maxTime = timestamp;
                minTemp = temperature;
                maxTemp = temperature;
            } else {
                minTime = minTime < timestamp ? minTime : timestamp;
                maxTime = maxTime > timestamp ? maxTime : timestamp;
                minTemp = minTemp < temperature ? minTemp : temperature;
                maxTemp = maxTemp > temperature ? maxTemp : temperature;
            }
        }

        // 时间间隔
        timeSpan = maxTime - minTime;
        log("start time = " + DateFormat.format("hh:mm:ss", minTime)
                + "--end time = " + DateFormat.format("hh:mm:ss", maxTime)
                + "--interval time = " + DateFormat.format("hh:mm:ss", timeSpan));

        // The temperature span picks the label step, which then sets the rounded chart range.
        tempSpan = maxTemp - minTemp;
        tempYStep = pickTempStep(tempSpan);
        computeTempScale(minTemp, maxTemp, tempYStep);

        log("real max Temp =" + maxTemp + "--real min Temp = " + minTemp
                + "--real interval temp = " + tempSpan + "--Y scale = "
                + tempYStep + "--min chart temp = " + chartMinTemp
                + "--max chart temp = " + chartMaxTemp + "--chart interval temp = " + chartTempStep);
    }

    /**
     * Steps 5 and 10 align the chart to multiples of the step; steps 15 and 20 align to 10 plus
     * multiples of the step. Example: min 42, max 48, step 5 gives 40..50 and 2 labels. Example:
     * min 35, max 70, step 15 gives 25..70 and 3 labels.
     */
    private void computeTempScale(int minTemp, int maxTemp, int yStep) {
        if (yStep == 5 || yStep == 10) {
            chartMinTemp = minTemp - minTemp % yStep;
            if (maxTemp % yStep == 0) {
                // Equal extremes on a step boundary would give an empty range, so one step is
                // added; 40..40 becomes 40..45.
                if (maxTemp == minTemp) {
                    // 最高&最低点在同一刻度，Y轴范围为一个刻度
                    chartMaxTemp = chartMinTemp + yStep;
                } else {
                    chartMaxTemp = maxTemp;
                }
            } else {
                // Rounds up to the next multiple: 48 with step 5 gives 53 / 5 * 5 = 50.
                chartMaxTemp = (maxTemp + yStep) / yStep * yStep;
            }
        } else if (yStep == 15 || yStep == 20) {
            chartMinTemp = minTemp - (minTemp - 10) % yStep;
            if ((maxTemp - 10) % yStep == 0) {
                chartMaxTemp = maxTemp;
            } else {
                // Rounds up on the 10-offset grid: 62 with step 20 gives (72 / 20) * 20 + 10 = 70.
                chartMaxTemp = ((maxTemp - 10 + yStep) / yStep) * yStep + 10;
            }
        }
        chartTempStep = chartMaxTemp - chartMinTemp;
        yLabelCount = chartTempStep / yStep;
        yLabelCount = yLabelCount == 0 ? 1 : yLabelCount;
        yLabelStep = curveHeight / yLabelCount;
        // The grid always uses four intervals, independent of the label count.
        gridSpacing = curveHeight / 4;
    }

    /**
     * 选择Y轴步进
     *
     * @param tempSpan
     * @return
     */
    private int pickTempStep(int tempSpan) {
        // Span thresholds: up to 15 gives 5, up to 30 gives 10, up to 45 gives 15, and anything
        // larger gives 20; for example, a span of 20 gives 10.
        int yStep;
        if (tempSpan <= 15) {
            yStep = 5;
        } else if (15 < tempSpan && tempSpan <= 30) {
            yStep = 10;
        } else if (30 < tempSpan && tempSpan <= 45) {
            yStep = 15;
        } else {
            yStep = 20;
        }
        return yStep;
    }

    /**
     * Cancels and drops the halo animator. animStarted stays true, so drawHalo does not start a
     * new one, and later draws keep the ring's last radius and alpha.
     */
    public void stopHalo() {
        if (valueAnimator != null) {
            valueAnimator.setRepeatMode(1);
            valueAnimator.setRepeatCount(1);
            valueAnimator.cancel();
            valueAnimator = null;
        }
    }

    /**
     * Chooses which gradient set createGradients builds.
     */
    public enum CurveState {
        NORMAL, ABNORMAL
    }
}
