/*
 * Declares opening a QR code view from an int result, a channel string and an id string, and a
 * matching close call that takes no arguments.
 */
package cn.jj.module_base.export;

import cn.jj.module_base.service.IModuleService;

public interface IModuleServiceQrcode  extends IModuleService{

    void openQRCode(int operateResult, String channel, String pk_uuid);

    void closeQRCode();
}
