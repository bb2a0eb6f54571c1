// Stand-in for Material Dialogs 0.9 DialogAction (com.afollestad.materialdialogs), which cannot run beside AndroidX.
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE,
    NEUTRAL,
    NEGATIVE
}
