/*
 * Spins a view one full turn about its vertical axis, centred on the view, slowing as it ends.
 */
package cn.daltedor.wchat_simulator.widget;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

public class AwardRotateAnimation extends Animation {

    Camera camera;
    int centerX;
    int centerY;

    //在构造函数里进行初始化
    public AwardRotateAnimation() {
        camera = new Camera();
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);

        //动画中心点坐标
        centerX = width/2;
        centerY = height/2;

        // initialize runs when the animation starts, so this 800 ms duration and the decelerating
        // interpolator replace any values a caller set before that.
        setDuration(800);//动画执行时间
        setInterpolator(new DecelerateInterpolator());//动画插值器，控制变换快慢
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {

        Matrix matrix = t.getMatrix();

        // save and restore wrap each frame so the rotations do not add up from one frame to the
        // next.
        camera.save();

        // interpolatedTime goes from 0 to 1, so the angle goes from 0 to 360 degrees; at 0.5 the
        // view is at 180 degrees.
        float rotateY = 360.0f * interpolatedTime;//Y轴旋转角度α

        camera.rotateY(rotateY);//实现Y轴旋转

        camera.getMatrix(matrix);//获取当前状态矩阵
        // The camera rotates about the origin. Shifting the view by (-centerX, -centerY) before
        // the rotation and back afterwards makes the view's centre the pivot: a 200×100 view
        // pivots at (100, 50).
        matrix.preTranslate(-centerX,-centerY);//将中心点移至坐标原点
        matrix.postTranslate(centerX,centerY);//将中心点移回初始位置
        camera.restore();
    }
}
