/*
 * Both QR code calls return at once with no effect, giving callers a usable object in place of a
 * real QR code service.
 */
package cn.jj.module_base.export;

/**
 * 默认的空Service实现
 */

public class ModuleServiceImplDefaultQrcode implements IModuleServiceQrcode {

    @Override
    public void openQRCode(int operateResult, String channel, String pk_uuid) {
        // 空实现
    }

    @Override
    public void closeQRCode(){
        // 空实现
    }
}
