// Stand-in for the caller-ID SDK's permissions config (com.calldorado.configs.PermissionsConfig), which no registry
// serves: it keeps the user's "sell my data" answer for the process.
package com.calldorado.configs;

public class PermissionsConfig {
    private boolean dataSellAccepted = true;

    public boolean isDataSellAccepted() {
        return dataSellAccepted;
    }

    public void setDataSellAccepted(boolean dataSellAccepted) {
        this.dataSellAccepted = dataSellAccepted;
    }
}
