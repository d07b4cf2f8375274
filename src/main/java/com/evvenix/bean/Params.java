package com.evvenix.bean;

import java.io.Serializable;

/**
 * Values a dialog may carry back to its ISimpleDialogListener with the button clicked. No dialog
 * of this app is given any, so its listeners get null.
 */
public class Params implements Serializable {
}
