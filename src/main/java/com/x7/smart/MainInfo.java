/*
 * Sends commands to a gateway's main module, addressed by the gateway ID and password passed to
 * the constructor. Each command method builds its payload with x7SmartProtocol.mainModular and
 * sends it through the one PAF1001WS4Phone the instance holds. CreateNetID also creates an
 * identifier through PafX7DB, writes it to the gateway and records the binding, reporting progress
 * to an optional Handler.
 */
package com.x7.smart;

import android.os.Handler;

import com.caldevia.PAF1001WS4Phone;
import com.caldevia.PafX7DB;
import com.caldevia.x7SmartProtocol;

import java.util.ArrayList;

/**
 * 向网关主模块发送指令
 *
 */
public class MainInfo {


    String ID;
    String PSD;
    String SendModel = "IPC1";
    int ALWAYS = 100 * 365;
    int tempDate = 15;
    PAF1001WS4Phone ws = new PAF1001WS4Phone();

    public MainInfo(String ID, String PSD) {
        this.ID = ID;
        this.PSD = PSD;

    }

    /**
     * Runs on a new thread. The handler gets 1 after the identifier is created and read back, 2
     * after it is written and recorded, and 3 after the gateway is asked for it. Any exception,
     * such as an empty result list, is swallowed, so the handler may see only 1. The identifier is
     * taken from the second column of the first row.
     */
    public void CreateNetID(final Handler handler, final int Type, final int Date) {

        new Thread(new Runnable() {

            @Override
            public void run() {
                PafX7DB.SmartDB_NET.SmartNetID.createNetID(ID, Date, Type);

                ArrayList<ArrayList<String>> Data = PafX7DB.SmartDB_NET.SmartNetID.getNetIDByContID(ID);
                // This date, read from the same store, goes into the local binding record.
                int Time = PafX7DB.SmartDB_NET.SmartNetID.BindedNetIDS_getDateByContID(ID);
                if (handler != null)
                    handler.sendEmptyMessage(1);

                try {
                    String NetID = Data.get(0).get(1);
                    WriteNETID(NetID);

                    PafX7DB.SmartDB.SmartNetID.BindedNetIDS_Add(ID, NetID, Time, 1);

                    if (handler != null)
                        handler.sendEmptyMessage(2);
                    GetNetID();
                    if (handler != null)
                        handler.sendEmptyMessage(3);
                } catch (Exception e) {
                }

            }
        }).start();

    }

    public void WriteNETID(String NetID) {
        ws.sendCusData(ID, PSD, x7SmartProtocol.mainModular.GetWriteID(NetID));

    }

    // 刷新
    public void GetInfo() {
        ws.sendCusData(ID, PSD, x7SmartProtocol.mainModular.GetInfo());

    }

    // 清除外接设备
    public void ClearNumber() {
        ws.sendCusData(ID, PSD, x7SmartProtocol.mainModular.GetClearNumber());

    }

    // 恢复出厂设置，目前发送与GetInfo相同的指令
    public void BackToFac() {
        ws.sendCusData(ID, PSD, x7SmartProtocol.mainModular.GetInfo());

    }


    // 获取标识码
    public void GetNetID() {
        ws.sendCusData(ID, PSD, x7SmartProtocol.mainModular.GetNetID());

    }


    // 获取子设备地址信息
    public void GetIDs() {
        ws.sendCusData(ID, PSD, x7SmartProtocol.mainModular.GetIDs());

    }


    // 进入学习模式
    public void Study() {
        ws.sendCusData(ID, PSD, x7SmartProtocol.mainModular.GetStudy());

    }
    // 退出学习模式
    public void StopStudy() {
        ws.sendCusData(ID, PSD, x7SmartProtocol.mainModular.GetStopStudy());

    }
    // 获取子设备个数
    public void GetIDsNum() {
        ws.sendCusData(ID, PSD, x7SmartProtocol.mainModular.GetIDsNum());
    }

    // 获取子设备地址和状态信息
    public void GetIDSAndStatus() {
        ws.sendCusData(ID, PSD, x7SmartProtocol.mainModular.GetIDSAndStatus());
    }

}
