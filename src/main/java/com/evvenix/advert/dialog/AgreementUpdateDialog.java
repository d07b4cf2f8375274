package com.evvenix.advert.dialog;

import com.evvenix.dialogs.AnzoUiDialog7Fragment;

/**
 * Tells of an updated privacy policy: the base dialog's title, policy text and close button.
 */
public class AgreementUpdateDialog extends AnzoUiDialog7Fragment {
}
