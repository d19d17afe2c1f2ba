/*
 * Advances a second-order state by classic fourth-order Runge-Kutta: posX is the value, its
 * derivative is posY, and evaluate supplies the derivative of posY. Each step call updates the
 * single shared state in place and returns the new posX, reusing one scratch point and four slope
 * objects.
 */
package com.dranoria;

import com.dranoria.lifecycle.Axis;

public abstract class Integrator implements Axis {

	public static class Point2 {
		/** Current position. **/
		public float posX;
		/** Current velocity. **/
		public float posY;
	}

	public static class Slope {
		/** k value. */
		public float slopeX;
		/** k value. */
		public float slopeY;
	}

	private final Point2 state = new Point2();

	private final Point2 tmp = new Point2();

	private final Slope k1 = new Slope();
	private final Slope k2 = new Slope();
	private final Slope k3 = new Slope();
	private final Slope k4 = new Slope();

	public Integrator() {
	}

	/**
	 * Evaluates the derivative of the second state component at {@code pos} and time {@code t}.
	 */
	protected abstract float evaluate(Point2 pos, float t);

	/**
	 * Evaluates slopes at input advanced by k times dt; the first stage passes dt = 0 and a zero
	 * slope, so it samples input itself.
	 */
	private void computeStage(Slope out, Point2 input, float t, float dt, Slope k) {
		tmp.posX = input.posX + k.slopeX * dt;
		tmp.posY = input.posY + k.slopeY * dt;
		out.slopeX = tmp.posY;
		out.slopeY = evaluate(tmp, t);
	}

	/**
	 * Performs a single RK4 integration step
	 */
	private void rk4Step(Point2 in, float t, float dt) {
		computeStage(k1, in, t, 0f, new Slope());
		computeStage(k2, in, t + dt / 2f, dt / 2f, k1);
		computeStage(k3, in, t + dt / 2f, dt / 2f, k2);
		computeStage(k4, in, t + dt, dt, k3);

		// Weights 1, 2, 2, 1 over 6: four slopes of 3 total 18 and average 3.
		final float totalPosX = k1.slopeX + (k2.slopeX + k3.slopeX) * 2f + k4.slopeX;
		final float totalPosY = k1.slopeY + (k2.slopeY + k3.slopeY) * 2f + k4.slopeY;

		final float avePosX = totalPosX / 6f;
		final float avePosY = totalPosY / 6f;

		in.posX += avePosX * dt;
		in.posY += avePosY * dt;
	}

	@Override
	public float step(float time, float dt) {
		rk4Step(state, time, dt);
		return state.posX;
	}

	@Override
	public void setTarget(float x, float y) {
		state.posX = x;
		state.posY = y;
	}

	@Override
	public void setCurrent(float x) {
		// Sets the value and zeroes the second component.
		setTarget(x, 0);
	}

	@Override
	public Point2 getState() {
		return state;
	}

	public Integrator(float value, float velocity) {
		this();
		state.posX = value;
		state.posY = velocity;
	}
}
