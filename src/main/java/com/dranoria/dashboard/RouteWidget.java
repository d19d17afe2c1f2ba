/*
 * A dashboard widget with left and right arrows for stepping through the route held by the
 * registry node named route. drawContent splits the content rect into two halves for the arrows. A
 * short tap on the left half of the view calls previous on the node's value, and one on the right
 * half calls next, flashing the highlight over that arrow. Long taps go to the model's configure.
 */
package com.dranoria.dashboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.dranoria.DranoRia;
import com.dranoria.core.R;
import com.lanlenex.ninja.Node;
import com.lanlenex.ninja.expression.RouteExpression;
import com.lanlenex.view.HighlightDrawable;

public class RouteWidget extends AbsViewWidget {

    private final HighlightDrawable background;
    private final Drawable leftArrow;
    private final Drawable rightArrow;

    /**
     * Looked up once, when the widget is created, through the application's registry.
     */
    final Node<RouteExpression> routeSource = DranoRia.instance().getRegistry().getNode("route");

    public RouteWidget(Context context, WidgetModel model, ThemeProvider themeProvider) {
        super(context, model, themeProvider);

        leftArrow = context.getResources().getDrawable(R.drawable.tb_arrow_left);

        rightArrow = context.getResources().getDrawable(R.drawable.tb_arrow_right);

        final Drawable down = context.getResources().getDrawable(R.drawable.ic_btn_down);
        background = new HighlightDrawable(down);
        setBackgroundDrawable(background);
    }

    @Override
    public void handleTouch(float x, float y, Context context, boolean longTap) {
        if (longTap) {
            super.handleTouch(x, y, context, longTap);
        } else {
            if (x < getWidth() / 2) {
                routeSource.getValue().previous();
                // Arrow bounds come from the last drawContent, so the flash lands on the arrow as
                // last drawn.
                background.setBounds(leftArrow.getBounds());
                background.flash();
            } else {
                routeSource.getValue().next();
                background.setBounds(rightArrow.getBounds());
                background.flash();
            }
        }
    }

    @Override
    protected void drawContent(Canvas canvas, WidgetTheme theme, RectF mask) {
        background.draw(canvas);
        // (left + right) / 2 is the horizontal centre of the rect in integers, shared by both
        // arrows as their common edge.
        leftArrow.setBounds((int) mask.left, (int) mask.top, ((int) (mask.left + mask.right)) / 2, (int) mask.bottom);
        leftArrow.draw(canvas);
        rightArrow.setBounds(((int) (mask.left + mask.right)) / 2, (int) mask.top, (int) mask.right, (int) mask.bottom);
        rightArrow.draw(canvas);
    }
}
