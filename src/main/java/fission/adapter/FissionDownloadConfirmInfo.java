/*
 * Confirm-info object passed when a download starts; adds no members.
 */
package fission.adapter;

import com.anythink.core.api.ATNetworkConfirmInfo;

public class FissionDownloadConfirmInfo extends ATNetworkConfirmInfo {

}
