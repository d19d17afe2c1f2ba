/*
 * Contract for one animated value: step advances it each frame, setTarget and setCurrent
 * reposition it, and getState reads it back.
 */
package com.dranoria.lifecycle;

import com.dranoria.Integrator;

public interface Axis {

    public float step(float time, float dt);

    public void setTarget(float target, float speed);

    public void setCurrent(float value);

    public Integrator.Point2 getState();
}
