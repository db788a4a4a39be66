// Stand-in for the iOSDialog library: callback for one of the dialog's two buttons.
package com.gdacciaro.iOSDialog;

public interface iOSDialogClickListener {
    void onClick(iOSDialog dialog);
}
