package com.fentedex.powerclean.view;

import android.content.Context;
import android.opengl.GLSurfaceView;

import unnamed.GlRenderer;

/** A tiny GL surface whose renderer reads the GPU's vendor and renderer strings. */
public class PowerCleanGLSurfaceView extends GLSurfaceView {

    public PowerCleanGLSurfaceView(Context context) {
        super(context);
        setRenderer(new GlRenderer());
    }
}
