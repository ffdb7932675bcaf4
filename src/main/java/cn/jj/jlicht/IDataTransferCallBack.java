/*
 * One method that receives the data as a single byte array.
 */
package cn.jj.jlicht;

/**
 * 引擎截屏数据回调
 */
public interface IDataTransferCallBack {
    void transfer(byte[] data);
}
