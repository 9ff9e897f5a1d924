/*
 * Bridges messages between the game's script layer and native Android code. initMsgs stores the
 * activity and its native player, then registers one external-interface callback per message id.
 * Each callback funnels into handleMsg on the shared singleton, which switches on the id to copy
 * text, open a link, log, check versions, start a payment or report role data to the SDK. Replies
 * go back to the script side through sendMsg. initMsgs must run before any message arrives or
 * sendMsg is called, since both depend on nativeAndroid being set.
 */
package com.sh.msg;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;

import com.sh.data.APPConfig;
import com.sh.data.APPVersion;
import com.sh.game.sdk.ShPayParams;
import com.sh.game.sdk.ShUserExtraData;
import com.sh.gamesdk.ShAPI;
import com.sh.utils.GameTool;
import com.sh.utils.MessageDialog;
import com.sh.utils.VersionTool;
import com.telvino.ycgm.MainActivity;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageManager  {
    public MainActivity mainBaseActivity;
    public EgretNativeAndroid nativeAndroid;
    /**
     * Callbacks always dispatch through this shared instance, so handlers only see the activity
     * and player if initMsgs was called on ins itself.
     */
    public static MessageManager ins = new MessageManager();

    /**
     * Set back to true each time a non-empty remote version string is handed to VersionTool.
     */
    public boolean updateState = true;

    private boolean isCreateRole= false;

    /**
     * The activity's nativeAndroid must already exist, because every addCallBack call registers on
     * that player.
     */
    public void initMsgs(MainActivity game){
        mainBaseActivity = game;
        nativeAndroid = game.nativeAndroid;

        addCallBack("sendToNative");
        addCallBack("@onState");
        addCallBack("@onError");
        addCallBack("@onJSError");

        addCallBack("1004");
        addCallBack("1005");
        addCallBack("1001");
        addCallBack("1002");

        addCallBack("1007");

        addCallBack("10002");

        addCallBack("ReqGetVersion");
        addCallBack("1003");

        addCallBack("1009");

        addCallBack("1011");
        addCallBack("1012");

        addCallBack("1025");
    }

    /**
     * The final msgId is captured by the anonymous callback, so the player's single-string
     * callback can still be routed by id in handleMsg.
     */
    private void addCallBack(final String msgId) {
        nativeAndroid.setExternalInterface(msgId, new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                ins.handleMsg(msgId, message);
            }
        });
    }


    /**
     * Ids without a case fall through the switch with no effect. The numeric role ids map to
     * submitExtendData types: 1002 gives 1, 1004 gives 2, 1001 gives 3 and 1005 gives 4.
     */
    private void handleMsg(String msgId, String msg){

        switch (msgId){

            case "1011":
                handleCopy(msg);
                break;

            case "1012":
                // The message text is used as the URI of a browsable ACTION_VIEW intent. If no
                // activity can handle it, startActivity throws ActivityNotFoundException, which
                // this switch does not catch.
                Uri uri = Uri.parse(msg);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                mainBaseActivity.startActivity(intent);
                break;

            case "1003":
                handleReq_apiLeaveGame();
                break;

            case "1007":
                handleReq_apiPay(msg);
                break;

            case "1009":
                // The message body is the in-game version string.
                handlerReqLoadinGame(msg);
                break;

            case "ReqGetVersion":
                handlerReqGetVersion(msg);
                break;

            case "1002":
                submitExtendData(1, msg);
                break;

            case "1005":
                submitExtendData(4, msg);
                break;

            case "1004":
                submitExtendData(2, msg);
                break;

            case "1001":
                submitExtendData(3, msg);
                break;

            case "@onState":
            case "@onError":
            case "@onJSError":
                // The three player status ids share one log line that names which id arrived.
                GameTool.ins.Log( "Get "+ msgId+": "+msg, 0);
                break;

            case "sendToNative":
                GameTool.ins.Log( "Get sendToNative: "+ msg, 0);
                break;

            case "10001":
                handleReqResourceUrlLog(msg);
                break;

            case "10002":{
                GameTool.ins.printNativePath();
            } break;

            case "1025":
            {
               VersionTool.ins.clearAllVersion();
            }break;

        }
    }

    /**
     * A null message is sent as an empty string, so callExternalInterface always receives text.
     */
    public void sendMsg(String id,String msg){
        if(msg==null)
            msg="";
        nativeAndroid.callExternalInterface(id, msg);
    }

    private void handleReq_apiLeaveGame()
    {
        //游戏结束的接口
    }

    private JSONObject getJsonObj(String json){

        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj;
    }

    /*游戏支付*/
    private void handleReq_apiPay(String data){
        // Every key read below must be present with a matching type. Otherwise getInt or getString
        // throws JSONException, the trace is printed and no payment starts.
        System.out.println("ms_debug 支付: "+data);
        try {
            JSONObject jsonObj = new JSONObject(data);
            int price = jsonObj.getInt("rmb");
            int level = jsonObj.getInt("level");
            String productName = jsonObj.getString("name");
            String productDesc = jsonObj.getString("desc");
            String serverString = jsonObj.getString("sid");
            String roleId = jsonObj.getString("roleId");
            String serverName = jsonObj.getString("serverName");
            String roleName = jsonObj.getString("roleName");
            String productId = jsonObj.getString("id");

            // The user id comes from the activity, not from the message.
            String Uid = mainBaseActivity.userid;
            // 	角色id_商品id_发起交易时的10位时间戳_区服
            String extension = roleId+"_"+productId+"_"+ System.currentTimeMillis()/1000+"_"+serverString;
            // Example: roleId r9, productId p3 and sid s1 give r9_p3_T_s1, where T is whole
            // seconds since the epoch at the moment of the request.
            System.out.println("ms_debug ext: "+extension);

            ShPayParams shPayParams = new ShPayParams();
            shPayParams.setUserId(Uid);
            // A price of 0 is sent as 1, so the SDK never gets a zero price. Any other value,
            // including a negative one, passes unchanged.
            shPayParams.setPrice(price==0?1:price);
            shPayParams.setBuyNum(1);
            shPayParams.setProductName(productName);
            shPayParams.setProductDesc(productDesc);
            // The buy count, coin count and VIP value are fixed here and are not taken from the
            // message.
            shPayParams.setCoinNum(100);
            shPayParams.setProductId(productId);
            shPayParams.setServerId(serverString);
            shPayParams.setRoleId(roleId);
            shPayParams.setRoleName(roleName);
            shPayParams.setRoleLevel(level);
            shPayParams.setServerName(serverName);
            shPayParams.setVip("0");
            shPayParams.setExtension(extension);
            // 回调地址
            shPayParams.setPayNotifyUrl("http://pay.example/pay/2");
            ShAPI.getInstance().payV2(mainBaseActivity, shPayParams);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins roleName, level and url with commas for the log. All three keys must be strings
     * present in the JSON, or nothing is logged.
     */
    private void handleReqResourceUrlLog(String data){
        try {
            JSONObject jsonObj = new JSONObject(data);
            String roleName = jsonObj.getString("roleName");
            String level = jsonObj.getString("level");
            String url = jsonObj.getString("url");
            GameTool.ins.Log(roleName+","+level+","+url, 100);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * VersionTool is only asked to handle the version when it differs from APPVersion's in-game
     * version; an equal string causes no work.
     */
    private void handlerReqLoadinGame(String version){
        if(!APPVersion.ins.getIngameVersion().equals(version))
            VersionTool.ins.handleInGameVerion(version);

    }

    /**
     * When a new app is required, an alert is shown and the script side gets the getInt value and
     * the getIntByBase value joined by an underscore. For example, 3 and 5 send 3_5. The flow then
     * continues to the version check below.
     */
    private void handlerReqGetVersion(String RemoteVerionStr){
        System.out.println("所选版本:"+RemoteVerionStr);
        if (APPConfig.ins.getIsNeedLoadNewAPP()) {
            MessageDialog.ins.ShowAlert("请下载最新游戏客户端");
            int baseVer  = APPConfig.ins.getIntByBase("baseVersion");
            sendMsg("ResNeedLoadNewAPP",APPConfig.ins.getInt("baseVersion")+"_"+baseVer);
        }

        // An empty string ends the flow with a ResVersionFinish reply instead of a remote check.
        if(RemoteVerionStr.equalsIgnoreCase("")){
            sendMsg("ResVersionFinish", "版本号空的");
            return;
        }

        updateState = true;
        VersionTool.ins.handleRemoteVersion(RemoteVerionStr);
    }

    /**
     * Places the message text on the system clipboard as plain text under a fixed label.
     */
    private void handleCopy(String data){
        System.out.println("所选版本:"+ data);
        ClipboardManager clipboard = (ClipboardManager) mainBaseActivity.getSystemService(mainBaseActivity.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("Label",data);
        clipboard.setPrimaryClip(clipData);
    }

    /**
     * The type decides which keys are read. Type 1 skips roleName, level and roleId, type 2 skips
     * level, and types 3 and 4 read all of them. sid and serverName are always required, while atk
     * and allmoney are optional and default to empty.
     */
    private void submitExtendData(Integer type, String msg){

        try {
            JSONObject jsonObj = new JSONObject(msg);

            String userId = "" + mainBaseActivity.userid;
            // A literal "null" string in sid is reported as server 0.
            String serverId = "null".equals(jsonObj.getString("sid")) ? "0" : jsonObj.getString("sid");
            String roleNmae = type==1?"":jsonObj.getString("roleName");
            String roleLevel = type==1||type==2?"":jsonObj.getString("level");

            String roleId = type==1?"":jsonObj.getString("roleId");
            String serverName = jsonObj.getString("serverName");
            String power = jsonObj.has("atk") ? jsonObj.getString("atk") : "";// 从角色信息
            String balance = jsonObj.has("allmoney") ? jsonObj.getString("allmoney"): "";
            //需要判断下如果是注销状态

            if(5==type)
                return;

            ShUserExtraData shUserExtraData = new ShUserExtraData();

            // Both timestamps stay 0 except that type 2 stamps roleCreateTime and type 4 stamps
            // roleGradeUTime, each in whole seconds.
            long roleGradeUTime =0;
            long roleCreateTime =0;
            // The type is mirrored into setDataType. handleMsg only passes 1 to 4, so one case
            // always matches.
            switch (type){
                case 1:
                    shUserExtraData.setDataType(1);
                    break;
                case 2:
                    roleCreateTime = System.currentTimeMillis()/1000;
                    shUserExtraData.setDataType(2);
                    break;
                case 3:
                    shUserExtraData.setDataType(3);
                    break;
                case 4:
                    roleGradeUTime  = System.currentTimeMillis()/1000;
                    shUserExtraData.setDataType(4);
                    break;
            }

            // atk must hold a whole number when present. Otherwise parseInt throws
            // NumberFormatException, and the data is not submitted.
            int powerInt = (power != null&&power.length()>0)?Integer.parseInt(power):0;


            // userid must be numeric text. A null userid becomes "null" here and also fails
            // parseInt, so nothing is submitted.
            int userInt = Integer.parseInt(userId);
            // Event type and additional parameters are always sent empty.
            shUserExtraData.setEventType("");
            /**用户角色的扩展字段*/
            shUserExtraData.setAdditionalParameters("");
            /**标识用户id*/
            shUserExtraData.setUserID(userInt);
            /**标识用户所在的服务器id*/
            shUserExtraData.setServerID(serverId);
            /**用户所在服务器的名称*/
            shUserExtraData.setServerName(serverName);
            /**用户所在角色的名称*/
            shUserExtraData.setRoleName(roleNmae);
            /**用户角色等级*/
            shUserExtraData.setRoleLevel(roleLevel);
            /**角色id*/
            shUserExtraData.setRoleID(roleId);
            //设置角色当前拥有的货币数量
            shUserExtraData.setMoneyNum(balance);
            /**设置角色创建时间*/
            shUserExtraData.setRoleCreateTime(roleCreateTime);
            /**设置角色所在公会ID*/
            shUserExtraData.setGuildId(null);
            /**设置角色所在公会名称*/
            shUserExtraData.setGuildName(null);
            /**设置角色所在公会职位等级*/
            shUserExtraData.setGuildLevel("0");
            /**设置角色所在公会会长姓名*/
            shUserExtraData.setGuildLeader(null);
            // power is the parsed atk value, or 0 when atk is absent or empty.
            shUserExtraData.setPower(powerInt);
            // Profession, gender, VIP, grade description, balance label, total pay and online time
            // are constants, not read from the message.
            shUserExtraData.setProfessionid(123);
            shUserExtraData.setProfession("职业名称");
            shUserExtraData.setRoleGender(1);
            shUserExtraData.setProfessionroleid(0);
            shUserExtraData.setProfessionrolename("无");
            shUserExtraData.setVip(0);

            // 角色等级描述
            shUserExtraData.setRoleGradeDesc("角色等级");
            shUserExtraData.setRoleGradeUTime(roleGradeUTime);
            shUserExtraData.setBalance("钻石");
            shUserExtraData.setTotalPayAmount("0");
            shUserExtraData.setTotalOnlineTime(0L);

            // Reached only when every parse above succeeded.
            ShAPI.getInstance().submitExtendData(mainBaseActivity, shUserExtraData);

        } catch (JSONException | NumberFormatException e) {
            // JSON and number failures both end here with a printed trace. The SDK call is then
            // skipped and nothing is sent back to the script side.
            e.printStackTrace();
        }
    }

}
