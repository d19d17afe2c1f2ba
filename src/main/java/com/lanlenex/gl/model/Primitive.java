package com.lanlenex.gl.model;

import com.lanlenex.datastore.DataUnavailableException;

/**
 * Base for everything drawn in a scene. Every hook defaults to doing nothing.
 */
public abstract class Primitive {


    private Scene scene;

    protected Scene getScene() {
        return scene;
    }

    /**
     * The scene stays null until attach is called.
     */
    public Primitive() {
    }

    protected Primitive(Scene scene) {
        // This constructor requires a scene.
        if (scene == null) {
            throw new NullPointerException("scene");
        }
        this.scene = scene;
    }


    public boolean isSelectable() {
        // By default, primitives are not selectable.
        return false;
    }

    public void dispose() {
    }

    public void attach(Scene scene) {
        this.scene = scene;
    }

    public void detach(Scene scene) {
        // The argument is ignored; the scene is always cleared.
        this.scene = null;
    }

    /**
     * Prepares the primitive for drawing in the scene.
     *
     * @param scene the scene
     */
    public void prepare(Scene scene) {
    }

    /**
     * Loads primitive data and/or resources it needs.
     *
     * @throws DataUnavailableException in case of problem loading schema object
     */
    public void load() throws DataUnavailableException {
    }

    /**
     * Draw primitive.
     *
     * @param scene the scene
     */
    public void draw(Scene scene) {
    }

    /**
     * Pick a target by tester.
     *
     * @param tester tester
     * @throws DataUnavailableException
     */
    public void pick(HitTester tester) throws DataUnavailableException {
    }

    protected void requestRedraw() {
        // Without a scene, the redraw request is dropped.
        if (scene != null) {
            scene.invalidate();
        }
    }

    public void setHighlighted(boolean v) {
    }

}
