/*
 * Declares no methods beyond ProgressView; TransferPresenterImpl binds views of this type.
 */
package com.evdatec.cashbox.module.transfer;

import com.evdatec.cashbox.mvp.ProgressView;

public interface TransferView extends ProgressView {


}
