/*
 * A Dialog tied to an AppCompatActivity's lifecycle. It will not show or animate once that
 * activity is finishing or destroyed, and it dismisses itself on ON_DESTROY. When a root view is
 * set, showing and dismissing animate that view with a scale from the centre plus a fade lasting
 * animDuration ms. The end of the dismiss animation posts the real dismiss. With any other
 * context, activity stays null, so showWithAnimation and dismissWithAnimation do nothing, while
 * plain show and dismiss still work.
 */
package com.bytedance.ttgame.module.debug.impl.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.animation.PathInterpolatorCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public class LifecycleDialog extends Dialog implements LifecycleObserver {

    /**
     * Null unless the constructor's context is itself an AppCompatActivity; a wrapper around one
     * does not match.
     */
    private AppCompatActivity activity;
    /**
     * Set on destroy and never reset, so showWithAnimation refuses to show the dialog again
     * afterwards.
     */
    private boolean destroyed;
    /**
     * Milliseconds, used for both the show and the dismiss animation.
     */
    private int animDuration = 100;
    protected View rootView = null;

    /**
     * Dismisses at once, with no animation and even when the activity is finishing, so the window
     * does not outlive the activity.
     */
    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    void onActivityDestroy() {
        this.dismiss();
        this.destroyed = true;
    }

    public LifecycleDialog(@NonNull Context context, int theme) {
        super(context, theme);
        if (context instanceof AppCompatActivity) {
            activity = (AppCompatActivity) context;
            activity.getLifecycle().addObserver(this);
        }

    }

    protected boolean canShow() {
        if (activity == null || activity.isFinishing()) {
            return false;
        }

        // Skipping an already showing dialog stops the show animation from restarting on a visible
        // window.
        return !destroyed && !isShowing();
    }

    public void showWithAnimation() {
        if (!canShow())
            return;
        if (getRootView() != null) {
            // The animation is attached before show(), so it plays as the window first draws.
            getRootView().startAnimation(createShowAnimation());
        }
        show();

    }

    public void dismissWithAnimation() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (destroyed || !isShowing())
            return;

        if (getRootView() != null) {
            // Nothing else happens here; the actual dismiss runs from the animation's end
            // callback.
            getRootView().startAnimation(createDismissAnimation());
        }else{
            dismiss();
        }

    }

    public Animation createShowAnimation() {
        AnimationSet animationSet = new AnimationSet(true);
        Animation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setInterpolator(new LinearInterpolator());

        // Scales both axes from 0 to 1 about the view's centre, because each pivot is 0.5 relative
        // to the view itself.
        Animation scaleAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // A cubic Bezier with control points (0.14, 1) and (0.34, 1) rises quickly and settles
        // slowly: an ease-out.
        scaleAnimation.setInterpolator(PathInterpolatorCompat.create(0.14f, 1, 0.34f, 1));

        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setDuration(animDuration);

        return animationSet;
    }


    public Animation createDismissAnimation() {
        AnimationSet animationSet = new AnimationSet(true);
        Animation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setInterpolator(new LinearInterpolator());

        Animation scaleAnimation = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setInterpolator(PathInterpolatorCompat.create(0.14f, 1, 0.34f, 1));

        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setDuration(animDuration);
        // Fill-after keeps the view at scale 0 and alpha 0 once the animation ends, so it does not
        // flash back before the posted dismiss runs.
        animationSet.setFillAfter(true);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (getRootView() != null) {
                    // Posting defers the dismiss until after the animation callback returns. With
                    // no root view, the dialog is not dismissed from here.
                    getRootView().post(new Runnable() {
                        @Override
                        public void run() {
                            // Calls Dialog's own dismiss directly, so any dismiss override in a
                            // subclass is skipped.
                            LifecycleDialog.super.dismiss();
                        }
                    });
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return animationSet;
    }

    public View getRootView() {
        return rootView;
    }

    public void setRootView(View view) {
        this.rootView = view;
    }
}
