package com.dranoria.routes;

/**
 * Route planning activity for the demo version, which is never licensed.
 */
public final class DemoPlanRouteActivity extends AbsPlanRouteActivity {

    @Override
    protected boolean isLicensed() {
        return false;
    }
}
