/*
 * Scans for Bluetooth LE advertisements for ten seconds, keeps those whose UUID equals one fixed
 * value, and sends each newly seen minor number to the library server through ReadBeaconJson.
 * Replies with status "1" are added to BeaconArray, which stops the scan and rebuilds the list
 * through ListViewAdapter. Each row shows a message or a button to seat, room or detail screens,
 * chosen by clicker type, task and seat state. BleScanArray and BeaconArray are shared by the scan
 * callback, the request step and the adapter, and the loading dialog opened at scan start closes
 * when a row is drawn or at the timed stop.
 */
package kr.ac.privemex.kentech;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class BeaconBleCheck extends Activity {
    /* --- clicker ui view  --- */
    TextView titleTxt;
    /**
     * Shown instead of the list when the scan cannot start, or when the scan window ends with no
     * accepted beacon.
     */
    TextView noReturnTxt;

    private ListViewAdapter listviewAdapter;
    private ListView mRegionListView;

    Boolean finishTag = false;

    LCCommon LC = new LCCommon() ;
    SharedPreference share = new SharedPreference();
    String Tag = "CHECK!";


    private BluetoothAdapter mBluetoothAdapter;
    private Boolean mScanning;

    /**
     * Length of the scan window in milliseconds (10000 ms = 10 s), after which the delayed task
     * stops scanning.
     */
    private static final long SCAN_PERIOD = 10000;
    /**
     * Major and minor of every matching beacon already sent to the server in this scan, whatever
     * the server replied.
     */
    private ArrayList<HashMap<String, Object>> BleScanArray;
    private BluetoothLeScanner mBluetoothLeScanner;
    /**
     * Server replies with status "1", in arrival order; it is the adapter's backing list, and its
     * size decides whether the timed stop shows the no-result text.
     */
    private ArrayList<HashMap<String, Object>> BeaconArray;

    /**
     * Taken from the launching intent and passed on to the room screen opened by a group-task
     * button.
     */
    String gateConfirm = "";
    /**
     * Read from saved user data in UISetting and sent with every beacon request, the password
     * after TxtEncodeer.
     */
    String clickerUserID = "";
    String clickerUserPW = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LC.MenuSetting(this);


        // Adds this screen to the shared activity list in Main, which LC.actLists is then set to.
        Main.actList.add(this);
        LC.actLists = Main.actList;
        /* --- layout setting --- */
        Button returnBtn = (Button) findViewById(R.id.homeBtn);
        returnBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // UISetting ends by calling scanLeDevice, so scanning begins as soon as the screen is
        // created.
        UISetting();
    }

    public void UISetting() {

        clickerUserID = LC.GetUserRead(BeaconBleCheck.this, "userid");
        clickerUserPW = LC.GetUserRead(BeaconBleCheck.this, "userpassword");

        titleTxt = (TextView) findViewById(R.id.beaconTXT);
        Intent activityIntent = getIntent();

        String lan = share.getSharedPreference(this, "lancode");

        // Korean or an empty language code uses the title sent by the caller; any other code shows
        // the fixed English title.
        if (lan.equals("ko") || lan.length() == 0 || lan == null) {
            this.titleTxt.setText(activityIntent.getStringExtra("title"));
        } else {
            this.titleTxt.setText("Beacon");
        }
        this.gateConfirm = activityIntent.getStringExtra("gateconfirm");
        this.mRegionListView = (ListView) findViewById(R.id.list_ranging);
        this.noReturnTxt = (TextView) findViewById(R.id.findReturnTxt);


        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Both lists are created before scanLeDevice, because the scan callback writes to
        // BleScanArray once startScan has run.
        BleScanArray = new ArrayList<HashMap<String, Object>>();
        BeaconArray = new ArrayList<HashMap<String, Object>>();
        scanLeDevice();


    }

    @Override
    protected void onResume() {
        super.onResume();

        // On RETURNED_TO_FOREGROUND, Main is started with NEW_TASK and CLEAR_TASK, which clears
        // the current task, so this screen does not stay open after the app comes back.
        if (((LibtechGlobal) getApplication()).get(this).getAppStatus() == LibtechGlobal.AppStatus.RETURNED_TO_FOREGROUND) {
            Intent mainActivity = new Intent(this, Main.class);
            mainActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            mainActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(mainActivity);
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
    }


    /* -- ble scan --*/
    private void scanLeDevice() {
        try{
            LC.clickerToast(BeaconBleCheck.this, "비콘을 탐색합니다.");
            CDialog.showLoading(BeaconBleCheck.this);
            // getBluetoothLeScanner returns null when Bluetooth is off, so startScan then throws a
            // NullPointerException that the general catch handles.
            mBluetoothLeScanner = mBluetoothAdapter.getBluetoothLeScanner();
            // ble scan 등록
            mBluetoothLeScanner.startScan(scanCallback);
            // 10초 뒤에 ble scan 종료
            new Handler().postDelayed(new Runnable() {
                // Runs on the main thread after SCAN_PERIOD whether or not beacons were found; if
                // one was already accepted, stopping again is harmless and the list is left as it
                // is.
                @Override
                public void run() {
                    // scan 종료
                    mBluetoothLeScanner.stopScan(scanCallback);
                    if(BeaconArray.size() == 0){
                        // The dialog is hidden only if still showing, because a drawn row may have
                        // closed it already.
                        if(CDialog.isShowingDialog()){
                            CDialog.hideLoading();
                        }
                        mRegionListView.setVisibility(View.GONE);
                        noReturnTxt.setVisibility(View.VISIBLE);
                    }
                }
            }, SCAN_PERIOD);

        }catch (SecurityException e) {
            // 스캔이 시작되지 않았다 (권한 없음): 찾지 못함을 보인다.
            e.printStackTrace();
            CDialog.hideLoading();
            noReturnTxt.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            // 스캔이 시작되지 않았다 (블루투스 꺼짐): 찾지 못함을 보인다.
            e.printStackTrace();
            CDialog.hideLoading();
            noReturnTxt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Receives each advertisement while scanning; the batch and failure callbacks only call the
     * base class.
     */
    private ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);

            String uuid = LC.getUUID(result.getScanRecord().getBytes()).toLowerCase();
            // The lowercased value from LC.getUUID must equal this fixed UUID; every other
            // advertisement is ignored.
            if (uuid.equals("24ddf411-8cf1-440c-87cd-e368daf9c93e") ) {
                String major = LC.getMajor(result.getScanRecord().getBytes());
                String minor = LC.getMinor(result.getScanRecord().getBytes());
                // accuracy carries the RSSI in dBm as text, for example "-67", and is sent and
                // shown in that form.
                String accuracy = String.valueOf(result.getRssi());

                boolean exist = false;

                // Duplicates are judged by minor alone, so a beacon with a seen minor but another
                // major is skipped, and a beacon whose request failed is not asked again in this
                // scan.
                if (BleScanArray.size() > 0) {
                    for (int i = 0; i < BleScanArray.size(); i++) {
                        String minnerstr = (String)BleScanArray.get(i).get("minor");
                        if(minnerstr.equals(minor)){
                            exist = true;
                            break;
                        }
                    }
                }
                // The minor is recorded before the request is made, so later advertisements from
                // the same beacon skip it.
                if(exist==false){
                    HashMap<String, Object> phpArrayMap = new HashMap<String, Object>();
                    phpArrayMap.put("major", major);
                    phpArrayMap.put("minor", minor);
                    BleScanArray.add(phpArrayMap);
                    ReadBeaconJson(major, minor, accuracy);
                }
            }
        }


        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            super.onBatchScanResults(results);
        }
    };



    /**
     * Builds the request URL from the global base address and template, downloads the JSON reply
     * and, for status "1", adds a row and stops scanning; it is called from inside the scan
     * callback.
     */
    public void ReadBeaconJson(String major, String minor, String accuracy ) {

        String WIFI_MAC = "";

        // WIFI_MAC takes LC.GetWifiMacAddress when Return_Wifi_Mac_Address is "true", otherwise
        // the encoded SSID when Wi-Fi is connected, and stays empty otherwise.
        if (((LibtechGlobal) getApplication()).Return_Wifi_Mac_Address.equals("true")) {
            WIFI_MAC = LC.GetWifiMacAddress(BeaconBleCheck.this);
        } else  if (LC.CheckWifiConnection(BeaconBleCheck.this)) {
            NetInfo net = new NetInfo(BeaconBleCheck.this);
            // Quote characters are removed from the SSID before encoding, so "Lib" in quotes
            // becomes Lib.
            WIFI_MAC = LCCommon.TxtEncodeer(net.getWiFiSSID().replaceAll("\"",""));
        }


        String token = "";

        // token stays empty unless Flag_Token_Secure is "true", and %@t is then replaced by an
        // empty string.
        if(((LibtechGlobal) getApplication()).Flag_Token_Secure.equals("true")){
            token = LC.GetClickerToken(BeaconBleCheck.this);
        }

        String jsonurl = ((LibtechGlobal) getApplication()).GLOBAL_LIBRARY_URL + ((LibtechGlobal) getApplication()).GLOBAL_BEACON_JSONURL;

        // Each %@ placeholder is replaced in turn: %@1 gets the fixed UUID without hyphens, %@2 is
        // emptied and %@5 gets RECO; a placeholder absent from the template is left unchanged.
        jsonurl = jsonurl.replace("%@1", "24ddf4118cf1440c87cde368daf9c93e");
        jsonurl = jsonurl.replace("%@2", "");
        jsonurl = jsonurl.replace("%@3", clickerUserID);
        jsonurl = jsonurl.replace("%@4", LCCommon.TxtEncodeer(clickerUserPW));
        jsonurl = jsonurl.replace("%@5", "RECO");
        jsonurl = jsonurl.replace("%@6", major);
        jsonurl = jsonurl.replace("%@7", minor);
        jsonurl = jsonurl.replace("%@8", accuracy);
        jsonurl = jsonurl.replace("%@9", WIFI_MAC);//wifi본체맥

        // %@w always gets the LC.GetWifiMacAddress value, independent of the choice made above for
        // %@9.
        jsonurl = jsonurl.replace("%@w", LC.GetWifiMacAddress(BeaconBleCheck.this));//wifi 소속
        jsonurl = jsonurl.replace("%@t", token);

        try {

            JSONObject phpResult = JSONmethod.downloadUrl(jsonurl, BeaconBleCheck.this);

            // A null reply adds nothing and leaves the scan running.
            if (phpResult != null) {
                HashMap<String, Object> phpArrayMap = new HashMap<String, Object>();
                phpArrayMap.put("l_communication_status", phpResult.opt("l_communication_status"));
                phpArrayMap.put("l_communication_beacon_id", phpResult.opt("l_communication_beacon_id"));
                phpArrayMap.put("l_communication_clicker_id", phpResult.opt("l_communication_clicker_id"));
                phpArrayMap.put("l_communication_clicker_type", phpResult.opt("l_communication_clicker_type"));

                // These three fields become an empty string when missing or JSON null, so the
                // adapter's toString calls on them succeed; the other fields are stored as opt
                // returns them, null when absent.
                if (!phpResult.isNull("l_communication_clicker_group_code")) {
                    phpArrayMap.put("l_communication_clicker_group_code", phpResult.opt("l_communication_clicker_group_code"));
                } else {
                    phpArrayMap.put("l_communication_clicker_group_code", "");
                }

                if (!phpResult.isNull("l_communication_clicker_group_roomname")) {
                    phpArrayMap.put("l_communication_clicker_group_roomname", phpResult.opt("l_communication_clicker_group_roomname"));
                } else {
                    phpArrayMap.put("l_communication_clicker_group_roomname", "");
                }

                if (!phpResult.isNull("l_communication_on_seat")) {
                    phpArrayMap.put("l_communication_on_seat", phpResult.opt("l_communication_on_seat"));
                } else {
                    phpArrayMap.put("l_communication_on_seat", "");
                }

                phpArrayMap.put("l_communication_task", phpResult.opt("l_communication_task"));
                phpArrayMap.put("l_communication_message", phpResult.opt("l_communication_message"));

                phpArrayMap.put("l_communication_clicker_roomname", phpResult.opt("l_communication_clicker_roomname"));

                // major, minor and accuracy are stored only if the returned beacon id is the UUID,
                // major and minor joined by hyphens; for major "1" and minor "7" that is the UUID
                // followed by "-1-7".
                if (("24ddf4118cf1440c87cde368daf9c93e" + "-" + major + "-" + minor).equals(phpResult.opt("l_communication_beacon_id"))) {
                    phpArrayMap.put("major", major);
                    phpArrayMap.put("minor", minor);
                    phpArrayMap.put("accuracy", accuracy);
                }

                // Only status "1" replies enter BeaconArray; a reply without
                // l_communication_status throws here, and the catch stops the scan.
                if (phpResult.opt("l_communication_status").toString().equals("1")) {
                    BeaconArray.add(phpArrayMap);
                    finishTag = true;
                    mScanning = false;
                    mBluetoothLeScanner.stopScan(scanCallback);
                    // A new adapter over the same BeaconArray is set for every accepted reply, and
                    // listViewHeightSet then sizes the list to all its rows.
                    listviewAdapter = new ListViewAdapter(BeaconBleCheck.this, BeaconArray);
                    listviewAdapter.notifyDataSetChanged();
                    mRegionListView.setAdapter(listviewAdapter);
                    listViewHeightSet(mRegionListView);

                }
            }


        }catch (SecurityException e) {
            e.printStackTrace();
            // Any failure while building or reading the request stops the scan, so no later
            // beacons are looked up.
            mBluetoothLeScanner.stopScan(scanCallback);
        } catch (Exception e) {
            e.printStackTrace();
            mBluetoothLeScanner.stopScan(scanCallback);
        }

    }


    /**
     * mData is the activity's BeaconArray itself, not a copy, so rows added there change getCount.
     */
    public class ListViewAdapter extends BaseAdapter {
        private LayoutInflater mLayoutInflater;
        private ArrayList<HashMap<String, Object>> mData = new ArrayList<HashMap<String, Object>>();

        public ListViewAdapter(Context context, ArrayList<HashMap<String, Object>> data) {
            mData = data;
            mLayoutInflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return mData.size();
        }

        public Object getItem(int index) {
            return index;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses a recycled row through ViewHolder, fills major, minor and accuracy, then picks
         * the message or button to show from clicker type "5" or "6".
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;

            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.list_ranging_beacon, parent, false);
                holder = new ViewHolder();

                holder.beaconRow = (LinearLayout) convertView.findViewById(R.id.signalLayout);
                holder.recoMajor = (TextView) convertView.findViewById(R.id.recoMajor);
                holder.recoMinor = (TextView) convertView.findViewById(R.id.recoMinor);
                holder.recoAccuracy = (TextView) convertView.findViewById(R.id.accuracyTxt);
                holder.returnTxt = (TextView) convertView.findViewById(R.id.returnTxt);
                holder.seatBtn = (Button) convertView.findViewById(R.id.seatBtn);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            try {

                // A row stored without major, minor or accuracy throws here, so the catch returns
                // the row and the loading dialog is not closed by it.
                holder.recoMajor.setText(mData.get(position).get("major").toString());
                holder.recoMinor.setText(mData.get(position).get("minor").toString());
                holder.recoAccuracy.setText(mData.get(position).get("accuracy").toString());
                CDialog.hideLoading();

                if (mData.get(position).get("l_communication_status").toString().equals("1")) {
                    holder.beaconRow.setVisibility(View.VISIBLE);
                    convertView.setVisibility(View.VISIBLE);

                    // These values are final so the click listeners below, as anonymous classes,
                    // can capture them.
                    final String jsonBeaconUID = mData.get(position).get("l_communication_beacon_id").toString();
                    String jsonClickerType = mData.get(position).get("l_communication_clicker_type").toString();
                    final String jsonSeatID = mData.get(position).get("l_communication_clicker_id").toString();
                    final String jsonRoomName = mData.get(position).get("l_communication_clicker_roomname").toString();
                    final String jsonGroupCode = mData.get(position).get("l_communication_clicker_group_code").toString();
                    final String jsonGroupRoomName = mData.get(position).get("l_communication_clicker_group_roomname").toString();

                    final String jsonOnSeat = mData.get(position).get("l_communication_on_seat").toString();
                    final String jsonTask = mData.get(position).get("l_communication_task").toString();

                    // Type "5" rows are chosen by task: "1" shows the message (set only when
                    // on_seat is "1"), "g" with a group code shows a room button, "gcc" with a
                    // group code shows the message, and any other task shows a seat button.
                    if (jsonClickerType.equals("5")) {
                        if (mData.get(position).containsKey("l_communication_on_seat")) {

                            if(jsonTask.equals("1")){
                                if(jsonOnSeat.equals("1")){
                                    holder.returnTxt.setText(mData.get(position).get("l_communication_message").toString());
                                }
                                holder.seatBtn.setVisibility(View.GONE);
                                holder.returnTxt.setVisibility(View.VISIBLE);

                            }else if(jsonTask.equals("g")){//실별 좌석 배정 바로가기


                                // With task "g" and an empty group code nothing is set, so the row
                                // keeps the visibility and text it already had.
                                if(!jsonGroupCode.equals("")){

                                    holder.seatBtn.setText(jsonGroupRoomName + "\n실별 좌석배정 바로가기");

                                    holder.returnTxt.setVisibility(View.GONE);
                                    holder.seatBtn.setVisibility(View.VISIBLE);

                                    holder.seatBtn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {


                                            Intent intent = new Intent(BeaconBleCheck.this, ClickerRooms.class);
                                            intent.putExtra("searchpoint", LC.ClickerTypeReadingRoom);
                                            intent.putExtra("id", jsonSeatID);
                                            intent.putExtra("beaconid", jsonBeaconUID);
                                            intent.putExtra("groupcode", jsonGroupCode);
                                            intent.putExtra("gateconfirm", gateConfirm);

                                            // NO_HISTORY keeps the room screen out of the back
                                            // stack once it is left, and CLEAR_TOP closes the
                                            // activities above a running instance of it.
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            intent.putExtra("pass","yes");

                                            BeaconBleCheck.this.startActivity(intent);

                                        }
                                    });

                                }



                            }else if(jsonTask.equals("gcc") && !jsonGroupCode.equals("")){

                                holder.returnTxt.setText(mData.get(position).get("l_communication_message").toString());
                                holder.seatBtn.setVisibility(View.GONE);
                                holder.returnTxt.setVisibility(View.VISIBLE);



                            }else{
                                // on_seat "1" opens the seat information page, and "0" opens the
                                // seat assignment page titled with the room name; other values
                                // show the button with no new text or listener.
                                if (jsonOnSeat.equals("1")) {
                                    holder.seatBtn.setText(jsonRoomName + "\nBeacon 연장,상세정보 바로가기");
                                    holder.seatBtn.setOnClickListener(new View.OnClickListener() {
                                        public void onClick(View v) {

                                            Intent intent = new Intent(BeaconBleCheck.this, ClickerWebView.class);
                                            intent.putExtra("searchpoint", LC.ClickerTypeMySeatInformation);
                                            intent.putExtra("id", jsonSeatID);
                                            intent.putExtra("beaconid", jsonBeaconUID);
                                            BeaconBleCheck.this.startActivity(intent);
                                        }
                                    });
                                } else if (jsonOnSeat.equals("0")) {
                                    holder.seatBtn.setText(jsonRoomName + "\nBeacon 좌석배정 바로가기");
                                    holder.seatBtn.setOnClickListener(new View.OnClickListener() {
                                        public void onClick(View v) {

                                            Intent intent = new Intent(BeaconBleCheck.this, ClickerWebView.class);
                                            intent.putExtra("id", jsonSeatID);
                                            intent.putExtra("beaconid", jsonBeaconUID);
                                            intent.putExtra("searchpoint", LC.ClickerTypeReadingRoom);
                                            intent.putExtra("customtitle", jsonRoomName);
                                            BeaconBleCheck.this.startActivity(intent);
                                        }
                                    });
                                }

                                holder.returnTxt.setVisibility(View.GONE);
                                holder.seatBtn.setVisibility(View.VISIBLE);
                            }


                        }
                    } else if (jsonClickerType.equals("6")) {

                        // Type "6" rows show the server message only, and rows of any other type
                        // keep the layout as inflated.
                        holder.returnTxt.setVisibility(View.VISIBLE);
                        holder.seatBtn.setVisibility(View.GONE);
                        holder.returnTxt.setText(mData.get(position).get("l_communication_message").toString());
                    }
                    return convertView;
                } else {
                    // A status other than "1" hides the row and returns a separate blank layout in
                    // place of the recycled view.
                    holder.beaconRow.setVisibility(View.GONE);
                    convertView.setVisibility(View.GONE);
                    return mLayoutInflater.inflate(R.layout.blank_layout, parent, false);
                }

            } catch (Exception e) {
                e.printStackTrace();
                return convertView;
            }

        }
        //홀더생성//
        class ViewHolder {
            LinearLayout beaconRow;
            TextView recoMajor;
            TextView recoMinor;
            TextView recoAccuracy;
            TextView returnTxt;
            Button seatBtn;
        }
    }



    /**
     * Sets the list height to the sum of all row heights plus dividers, each row built through
     * getView and measured unconstrained; two rows of 120 px with a 2 px divider give 242 px.
     */
    public void listViewHeightSet(ListView mRegionListView) {
        // 현재 뷰에 지정된 어뎁터정보, 총 갯수 정보를 임시 변수에 저장.
        ListAdapter mAdapter = mRegionListView.getAdapter();
        // 현재의 어뎁터 정보가 null일경우 에러 방지를 위한 스텝//
        if (mAdapter == null) {
            // With no adapter set, the layout is left as it is.
            return;
        }

        // 리스트의 총 높이를 잡을 변수. 0부터 시작
        int totalHeight = 0;

        for (int i = 0; i < mAdapter.getCount(); i++) {
            // 모든 아이템의 렌더뷰를 강제로 만들어서 사이즈(높이==measuredHeight)를 측정.
            View mView = mAdapter.getView(i, null, mRegionListView);
            // getView gets no convertView here, so each row is inflated anew just to be measured.
            mView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

            // 각각의 아이템 높이를 모두 더한 값을 총 높이 변수에 저장.
            totalHeight += mView.getMeasuredHeight();
        }

        // 변경된 리스트뷰 총 높이 값을 저장하기 위해서 리스트뷰의 레이아웃 파라미터 객체 생성/
        ViewGroup.LayoutParams params = mRegionListView.getLayoutParams();
        // 변경된 리스트뷰 총 높이 값을 레이아웃 파라미터 객체에 set.
        params.height = totalHeight + (mRegionListView.getDividerHeight() * (mAdapter.getCount() - 1));
        // 최종 완성 된 파라미터객체를 리스트뷰에 set.
        mRegionListView.setLayoutParams(params);
        // 재조정 완료를 위해 리스트뷰 갱신
        mRegionListView.requestLayout();
    }


}
