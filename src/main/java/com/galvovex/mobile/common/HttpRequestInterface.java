/*
 * Wraps Apache HttpClient calls to a JSON service and builds login, file creation, chunked image
 * upload and document registration on top of them. The three request methods doRequestGet,
 * doRequestPost and doRequestPostList each create a fresh DefaultHttpClient from the shared
 * httpParams and store it in the httpClient field. Each flattens the top-level keys of a JSON
 * object response into strings and shuts the client down in finally. Failures come back as entries
 * under keys such as result, Exception, fileInfo or docInfo rather than as thrown exceptions.
 * getErrorInfo reduces such a map to one key, which getErrorMsg and isErroInfo then interpret. An
 * image upload runs upLoadCreatFile to get a fileID, then upLoadFileBlock to send the bytes in
 * base64 blocks, then upLoadImgDoc or upLoadImgGroupDoc to register a document that refers to the
 * file IDs.
 */
package com.galvovex.mobile.common;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class HttpRequestInterface {

    /**
     * Timeout and redirect settings, built by setHttpTimeOut in the constructor and passed to
     * every DefaultHttpClient this class creates.
     */
    private HttpParams httpParams = null;
    /**
     * Holds the client of the most recent HttpClient request; each request method replaces it
     * before executing and shuts its connection manager down in finally, so a client is never
     * reused across calls.
     */
    private HttpClient httpClient = null;

    public HttpRequestInterface() {
        super();
        // Both values are milliseconds, as HttpConnectionParams expects.
        setHttpTimeOut(30000, 30000);//默认连接超时和数据传输超时时间设为30s
    }

    /**
     * 设置连接超时和数据传输超时时间
     * @param conTimeOut  连接超时时间
     * @param socTimeOut 数据传输超时时间
     */
    private void setHttpTimeOut(int conTimeOut, int socTimeOut){

        // Replaces any earlier params object, so a second call discards the previous settings
        // rather than merging with them.
        this.httpParams = new BasicHttpParams();
        // A negative value leaves that timeout at the library default; zero is passed through, and
        // for HttpConnectionParams zero means no timeout.
        if(conTimeOut >= 0){
            HttpConnectionParams.setConnectionTimeout(this.httpParams, conTimeOut);
        }
        if(socTimeOut >= 0){
            HttpConnectionParams.setSoTimeout(this.httpParams, socTimeOut);
        }
        HttpClientParams.setRedirecting(this.httpParams, true);//设置重定向
    }

    /**
     * 创建用户自动登陆
     * @param parames 需含有userName、password、serverIP
     * @return  键值对集合，登录成功时含有token
     */
    public Map<Object,Object> doLoginAuto(Map<Object,Object> parames){
        Map<Object,Object> result = new HashMap<Object,Object>();

        // All three keys are required, and their values must be non-null because toString is
        // called on each.
        if(parames.containsKey("userName") && parames.containsKey("serverIP") && parames.containsKey("password")){

            Map<Object,Object> userInfo = new HashMap<Object, Object>();
            String userName = parames.get("userName").toString();
            String password = parames.get("password").toString();
            String serverIP = parames.get("serverIP").toString();
            userInfo.put("userName",userName);
            userInfo.put("password",password);

            String serviceUri = serverIP + "/Service/v1/Account.mvc/Login?format=json";
            // Passing true keeps the leading & on the appended credentials because the URI already
            // carries ?format=json, giving for example ...Login?format=json&userName=a&password=b,
            // in HashMap iteration order.
            result = doRequestGet(serviceUri,userInfo,true);
            // Success is judged only by a token key in the flattened response; the credentials and
            // the login URL are then copied into the same map alongside the token.
            if(result.containsKey("token")){
                //保存用户名、密码等信息
                result.put("userName",userName);
                result.put("password",password);
                result.put("serverIP",serverIP);
                result.put("loginUrl",serviceUri);
            }else{
                // Error entries from doRequestGet, such as Exception, stay in the map; this line
                // overwrites result with the generic message.
                result.put("result","登录信息无效,请手动登陆");
            }
        }else{
            result.put("result","登录信息无效,请手动登陆");
        }
        return result;
    }

    /**
     * 通过get请求方式获取Url数据，返回数据为json对象
     * @param serviceUrl 完整的服务地址
     * @return 键值对集合，如遇异常则含有result或Exception信息
     */
    public Map<Object,Object> doRequestGet(String serviceUrl){

        Map<Object,Object> m = new HashMap<Object, Object>();//返回信息

        if(serviceUrl == "" && serviceUrl == null){
            m.put("result","登录信息无效，请重新登录");
        }
        else{
            try{
                HttpGet httpGet = null;  //HTTP GET方法请求
                httpGet = new HttpGet(serviceUrl);

                HttpResponse httpResponse = null;  //HTTP response info
                // A new client per call; assigning it to the field is what lets the finally block
                // shut it down.
                httpClient = new DefaultHttpClient(this.httpParams);
                httpResponse = httpClient.execute(httpGet);

                //解析http response
                if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK ||httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_RESET_CONTENT){ //请求成功

                    // Only 200 and 205 count as success; any other status, including other 2xx
                    // codes, is reported under Exception with the numeric code appended.
                    if(httpResponse.getEntity()!=null ){
                        String result;
                        // Without a charset argument, EntityUtils uses the entity's declared
                        // charset and falls back to ISO-8859-1, whereas the POST methods fall back
                        // to UTF-8.
                        result = EntityUtils.toString(httpResponse.getEntity());
                        if(result != null && result.length() > 0){
                            // Only a JSON object body is accepted; an array or plain text makes
                            // JSONObject throw, which ends up in the generic Exception catch.
                            // Nested values are stored as their JSON text, so {"a":{"b":1}} gives
                            // a -> {"b":1}.
                            JSONObject json = new JSONObject(result);
                            Iterator<?>  it = json.keys();
                            while(it.hasNext()){
                                String key  = it.next().toString();
                                m.put(key,json.get(key).toString());
                            }
                        }else{
                            // result200 is not among the keys getErrorInfo checks, so callers
                            // treat an empty successful body as having no error.
                            m.put("result200","操作成功，返回信息为空");
                        }
                    }
                    else
                    {
                        // A missing entity is reported under result, the same key used for invalid
                        // login.
                        m.put("result","登录信息无效，请重新登录");
                    }

                }
                else{ //请求失败
                    m.put("Exception","网络连接状态出错！" +httpResponse.getStatusLine().getStatusCode());
                }

            }catch(ClientProtocolException e){
                m.put("Exception","请求异常(ClientProtocolException )"+ e.getMessage());
            }catch(IOException e){
                m.put("Exception","请求异常(IOException )"+ e.getMessage());
            }catch(Exception e){
                m.put("Exception","请求异常(Exception )"+ e.getMessage());
            }finally{ //释放连接对象
                // Releases the connections of the client created in this call; the field still
                // points to the shut-down client afterwards.
                if(httpClient!=null)
                    httpClient.getConnectionManager().shutdown();
            }
        }
        return m;
    }

    /**
     * 通过POST请求方式获取Url数据，并将请求参数转化成JSON字符串提交
     * @param url 完整的服务地址
     * @param list 参数列表
     * @return 键值对集合，如遇异常则含有result或Exception信息
     */

    public Map<Object,Object> doRequestPost(String url,Map<Object,Object> list){

        Map<Object,Object> m = new HashMap<Object, Object>();  // 返回信息

        if(url == "" && url == null ){
            m.put("result", "登录信息无效，请重新登录");
        }
        else
        {
            try{

                HttpPost httpPost = null; //HTTP POST方法请求
                httpPost = new HttpPost(url);

                HttpResponse httpResponse = null; // HTTP response info
                httpClient = new DefaultHttpClient(this.httpParams);

                //设置请求Header
                httpPost.setHeader("Content-Type", "application/json");
                // charset is sent as a separate header, not as a Content-Type parameter; the body
                // bytes are encoded by the StringEntity below.
                httpPost.setHeader("charset", "utf-8");

                //构建请求参数
                String jsonStr = JSONHelper.getJSONByMap(list);
                // The body is the string JSONHelper.getJSONByMap produces from the map, encoded as
                // UTF-8 bytes.
                httpPost.setEntity(new StringEntity(jsonStr,"utf-8"));
                //执行请求
                httpResponse = httpClient.execute(httpPost);

                //解析http response
                if(httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK && httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_RESET_CONTENT ){
                    //请求失败
                    m.put("Exception","网络连接异常" + httpResponse.getStatusLine().getStatusCode());
                }
                else
                {
                    //获取请求数据
                    if(httpResponse.getEntity() != null){
                        String result;
                        // Decodes with UTF-8 unless the entity declares another charset.
                        result = EntityUtils.toString(httpResponse.getEntity(),"utf-8");
                        if(result != null && result.length() > 0){

                            // Same flattening as the GET methods: every top-level key becomes a
                            // map key with its value's string form.
                            JSONObject json = new JSONObject(result);
                            Iterator<?>  it = json.keys();
                            while(it.hasNext()){
                                String key  = it.next().toString();
                                m.put(key,json.get(key).toString());
                            }
                        }
                        else{
                            m.put("result200","操作成功，返回信息为空");
                        }
                    } else{
                        m.put("result","登录信息无效，请重新登录");
                    }
                }
            } catch (ClientProtocolException e) {
                m.put("Exception", "请求异常(ClientProtocolException )" + e.getMessage());
            } catch (IOException e) {
                m.put("Exception", "请求异常(IOException )" + e.getMessage());
            } catch (Exception e) {
                m.put("Exception", "请求异常(Exception )" + e.getMessage());
            } finally { //释放连接对象·
                if (httpClient != null)
                    httpClient.getConnectionManager().shutdown();
            }
        }

        return  m;
    }

    /**
     * 通过POST请求方式获取Url数据，并将请求参数转化成JSON字符串提交,返回List类型
     * @param url 完整的服务地址
     * @param list
     * @return 数组，如遇异常则含有result|Exception信息，否则依次含有key|value信息
     */
    public List doRequestPostList(String url, Map<Object,Object> list){

        // Returns a flat list instead of a map. On success keys and values alternate, so
        // {"a":1,"b":"x"} gives [a, 1, b, x] in JSONObject key order. On failure the list holds a
        // single marker string.
        List m = new ArrayList();  // 返回信息

        if(url == "" && url == null ){
            m.add("result");
        }
        else
        {
            try{
                HttpPost  httpPost = null; //HTTP POST方法请求
                httpPost = new HttpPost(url);

                HttpResponse httpResponse = null; // HTTP response info
                httpClient = new DefaultHttpClient(this.httpParams);

                //设置请求Header
                httpPost.setHeader("Content-Type", "application/json");
                httpPost.setHeader("charset", "utf-8");

                //构建请求参数
                Iterator<Map.Entry<Object, Object>> it = list.entrySet().iterator();
                // Unlike doRequestPost, the body is built here as a flat JSONObject of toString
                // values, so a number such as 3 is sent as the JSON string "3" and a list as its
                // toString text.
                JSONObject jsonList = new JSONObject();
                while(it.hasNext()) {
                    Map.Entry<Object, Object> entry = it.next();
                    // A null key or value throws NullPointerException, which the generic catch
                    // reports as Exception plus the message.
                    jsonList.put(entry.getKey().toString(), entry.getValue().toString());
                }
                httpPost.setEntity(new StringEntity(jsonList.toString(),"utf-8"));

                //执行请求
                httpResponse = httpClient.execute(httpPost);

                //解析http response
                if(httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK && httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_RESET_CONTENT )
                {
                    // Only the marker is added; the status code is not kept.
                    m.add("Exception");
                }
                else
                {

                    //获取请求数据
                    if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK || httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_RESET_CONTENT){
                        if(httpResponse.getEntity() != null){
                            String result = null;
                            result = EntityUtils.toString(httpResponse.getEntity(),"utf-8");
                            // An empty body is not handled separately here: JSONObject throws on
                            // it, and the list becomes Exception followed by the message.
                            JSONObject json = new JSONObject(result);
                            Iterator<?>  it1 = json.keys();
                            while(it1.hasNext()){
                                String key  = it1.next().toString();
                                m.add(key);
                                m.add(json.get(key).toString());
                            }
                        } else{
                            m.add("result");
                        }
                    }

                }
            } catch (ClientProtocolException e) {
                m.add("Exception");
            } catch (IOException e) {
                m.add("Exception");
            } catch (Exception e) {
                // Only this branch appends the message, so the entry equals "Exception" exactly
                // only for ClientProtocolException and IOException.
                m.add("Exception" + e.getMessage());
            } finally { //释放连接对象·
                if (httpClient != null)
                    httpClient.getConnectionManager().shutdown();
            }
        }

        return  m;
    }

    /**
     * 获取GroupID
     * @param serviceUrl
     * @param docParames
     * @return
     */
    public String doUplocadGroupDoc(String serviceUrl,Map<Object,Object> docParames){
        String groupID = "";
        Map<Object,Object> m = new HashMap<Object, Object>();

        // The single String return carries either a groupID or an error key; a missing title or
        // author returns the docInfo key itself, which isErroInfo recognizes.
        if( !docParames.containsKey("title") || !docParames.containsKey("author")){
            return groupID = "docInfo";
        }
        m = doRequestPost(serviceUrl, docParames);
        if(m.containsKey("groupID")){
            groupID = m.get("groupID").toString();
        }else{
            // On failure this is the key chosen by getErrorInfo, or an empty string when the
            // response holds no recognized key; the log line prints the message stored under that
            // key.
            groupID = this.getErrorInfo(m);
            Log.i("doUplocadGroupDoc",String.valueOf(m.get(groupID)));
        }
        return groupID;
    }

    /**
     * doUplocadDoc 图片入库：返回 documentRetValnet类型的docID编号，
     * @param url
     * @param docParames：参数
     * @return docInfo 参数错误| result 登录信息无效
     */
    public String doUplocadDoc(String url, Map<Object , Object> docParames ){

        String res = "";
        Map<Object,Object> m = new HashMap<Object, Object>();
        //检查参数是否满足要求
        if(docParames.containsKey("title") && docParames.containsKey("author")){
            // Same contract as doUplocadGroupDoc, but the ID is read from docID in the response.
            m = doRequestPost(url, docParames);
            //获取结果
            if(m.containsKey("docID")){
                res = m.get("docID").toString();
            }else{
                res = this.getErrorInfo(m);
                Log.i("upLoadDoc",String.valueOf(m.get(res)));
            }
        }
        else
        {
            res = "docInfo";
        }

        return res;
    }


    /**
     * 检查数据包含错误信息
     * @param m
     * @return  result=登录信息无效，请重新登录,Exception出现异常,fileInfo=文件信息无效，docInfo=稿件信息无效，paperInfo=大样信息无效，listInfo=列表信息无效
     */
    public String getErrorInfo(Map<Object,Object> m){
        // The checks run in a fixed order and each match overwrites the previous one, so the last
        // match wins: result with Exception yields Exception, and Exception with docInfo yields
        // docInfo. Returns an empty string when nothing matches, including success maps and
        // result200.
        String res="";
        if(m.containsKey("result")){
            res = "result";
        }
        if(m.containsKey("Exception")){
            res = "Exception";
        }
        if(m.containsKey("fileInfo")){
            res = "fileInfo";
        }
        if(m.containsKey("docInfo")){
            res = "docInfo";
        }
        if(m.containsKey("paperInfo")){
            res = "paperInfo";
        }
        if(m.containsKey("listInfo")){
            res = "listInfo";
        }
        return res;
    }

    /**
     * 根据返回参数输出提示问题
     * @param res
     * @return
     */
    public String getErrorMsg(String res){
        // Maps an error key from getErrorInfo to a user message; any other string, including an
        // empty one, gives an empty message, and a null res throws NullPointerException.
        String msg = "";
        if(res.equals("result")){
            msg="登录信息无效！";
        }
        if(res.equals("Exception")){
            msg="网络异常！";
        }
        if(res.equals("fileInfo")){
            msg="图片信息无效！";
        }
        if(res.equals("docInfo")){
            msg="稿件信息无效！";
        }
        if(res.equals("paperInfo")){
            msg="大样信息无效！";
        }
        if(res.equals("listInfo")){
            msg="列表信息无效!";
        }
        return msg;
    }

    /**
     * 获得图片文件信息
     * @param fileAddress
     * @return
     */
    public Map<Object,Object> getFileImg(String fileAddress){
        // Returns either a single fileInfo error entry or fileName, fileSize and fileFormat;
        // upLoadCreatFile sends that same map as the CreateFile request body.
        Map<Object,Object> m = new HashMap<Object, Object>();
        File file = new File(fileAddress);
        if(!file.exists())
        {
            m.put("fileInfo","File is not exist!");
            Log.i("getFileInfo", "File is not exist!");
        }else{
            if(!file.canRead()){
                m.put("fileInfo","File can not read!");
                Log.i("getFileInfo", "File can not read!");
            }else{
                String fileName = file.getName();
                // A .tmp file is presented as a JPG: photo.tmp becomes photo.JPG.
                if (fileName.endsWith(".tmp")){
                    fileName = fileName.substring(0,fileName.length()-4)+".JPG";
                }
                m.put("fileName", fileName);
                // Stored as the long returned by File.length, autoboxed to Long.
                m.put("fileSize", file.length());
                String absolutePath = file.getAbsolutePath();
                // Takes the text after the last dot of the full path, so /sd/a.jpeg gives jpeg.
                // With no dot anywhere, lastIndexOf returns -1 and the whole path is used. A dot
                // only in a directory name gives the tail after that dot.
                String fileFormat = absolutePath.substring(absolutePath.lastIndexOf(".")+1);
                if("tmp".equals(fileFormat)){
                    fileFormat = "JPG";
                }
                m.put("fileFormat",fileFormat);
            }
        }
        return m;
    }

    /**
     * 获取接口列表
     * @param serverIP
     * @param parames
     * @param requesMethod
     * @return
     */
    public Map<Object,Object> getPagerList(String serverIP,Map<Object,Object> parames ,String requesMethod){
        Map<Object,Object> m = new HashMap<Object, Object>();
        // Requires a non-empty serverIP, at least one parameter and a non-empty method path, and a
        // null in any of them throws NullPointerException; otherwise the URL is serverIP followed
        // directly by requesMethod.
        if(serverIP.equals("") || parames.size()<=0|| requesMethod.length()<=0){
            m.put("result","登录信息无效");
            Log.i("getPagerList","获取报刊列表失败");
        }else{
            m =doRequestPost(serverIP + requesMethod,parames);
        }
        return m;
    }

    /**
     * 判断是否是错误信息信息
     * @param res
     * @return  result=登录信息无效，请重新登录,Exception出现异常,fileInfo=文件信息无效，docInfo=稿件信息无效，paperInfo=大样信息无效，listInfo=列表信息无效
     */
    public Boolean isErroInfo(String res){
        // True only for the six keys getErrorInfo can return, so an ID string such as a docID
        // counts as success unless it equals one of them.
        boolean b=false;
        if(res.equals("result")){
            b=true;
        }
        if(res.equals("Exception")){
            b= true;
        }
        if(res.equals("fileInfo")){
            b= true;
        }
        if(res.equals("docInfo")){
            b= true;
        }
        if(res.equals("paperInfo")){
            b= true;
        }
        if(res.equals("listInfo")){
            b= true;
        }
        return b;
    }

    /**
     * 上传图片前获得fileID
     * @param parmas
     * @return
     */
    public Map<Object,Object> upLoadCreatFile(Map<Object , Object> parmas){
        Map<Object,Object> m = new HashMap<Object, Object>();
        Map<Object,Object> res = new HashMap<Object, Object>();

        if(! parmas.containsKey("token") && ! parmas.containsKey("fileAddress") && ! parmas.containsKey("serverIP")){
            m.put("result","登录信息无效");
            Log.i("upLoadCreatFile","登录信息无效");
            return m;
        }else{
            // Reads the local file's metadata; the resulting map is reused as the CreateFile
            // request body once the token is added.
            m = getFileImg(parmas.get("fileAddress").toString());
        }

        //文件信息无误
        if(! m.containsKey("fileInfo")){
            String ServiceUrl = parmas.get("serverIP").toString() + "/Service/v1/Article.mvc/CreateFile?format=json";
            Object token = parmas.get("token").toString();
            m.put("token",token);
            // Posts fileName, fileSize, fileFormat and token; the response must carry fileID for
            // the upload to continue.
            res =doRequestPost(ServiceUrl,m);
            if(res.containsKey("fileID")){
                // fileSize is copied into the response as a string because upLoadFileBlock parses
                // it with Integer.parseInt, together with the server-provided blockCount and
                // blockSize.
                res.put("fileSize",m.get("fileSize").toString());
            }
        }else{
            res = m;
        }
        return res;
    }

    /**
     * 上传图片文件分块，返回SystemFileRet类型
     * @param fileFullName
     * @param fileInfo
     * @return
     */
    public Map<Object , Object> upLoadFileBlock(String fileFullName,Map<Object, Object> fileInfo,ProgressDialog progressDialog){
        FileInputStream fileInputStream = null;
        // fileInfo must hold serverIP, token, fileID, blockCount, blockSize and fileSize. A
        // missing key throws NullPointerException and a non-numeric value throws
        // NumberFormatException, both before the try and so not caught here.
        String ServiceUrl = fileInfo.get("serverIP").toString() + "/Service/v1/Article.mvc/UploadFile?format=json";
        Map<Object , Object> bPara = new HashMap<Object, Object>();
        Map<Object , Object> bRes = new HashMap<Object, Object>();

        int blockCount = Integer.parseInt(fileInfo.get("blockCount").toString());
        int normalBlockSize = Integer.parseInt(fileInfo.get("blockSize").toString());
        // Example: fileSize 250000, blockSize 100000 and blockCount 3 give lastBlockSize 250000 -
        // 2*100000 = 50000, so blocks 0 and 1 read 100000 bytes and block 2 reads 50000.
        int totalSize = Integer.parseInt(fileInfo.get("fileSize").toString());
        //最后一个文件分块大小，从0开始编号
        int lastBlockSize = totalSize - (blockCount-1) * normalBlockSize;

        byte[] buffer;
        String base64Str ;
        int readSize;
        try {

            fileInputStream = new FileInputStream(fileFullName);
            // token and fileID stay in bPara for every block; only blockSize, blockIndex and data
            // change per request.
            bPara.put("token", fileInfo.get("token").toString());
            bPara.put("fileID", fileInfo.get("fileID").toString());

            Log.i("upLoadFileBlock","Start to Upload File...blockCount="+blockCount);
            Log.i("upLoadFileBlock","Start to Upload File...fileSize="+totalSize + " Byte");
            Log.i("upLoadFileBlock","Start to Upload File...blockSize="+normalBlockSize + " Byte");
            Log.i("upLoadFileBlock","Start to Upload File...lastBlockSize="+lastBlockSize + " Byte");
            //进度条设置
            if(progressDialog != null){
                // Max is blockCount+1 and progress advances once before each block, so a complete
                // upload stops one step short of the maximum.
                progressDialog.setMax(blockCount+1);
            }
            for (int i = 0; i < blockCount; i++) {
                //进度条更新
                if(progressDialog != null){
                    progressDialog.incrementProgressBy(1);
                }

                if((i+1) == blockCount){
                    buffer = new byte[lastBlockSize];
                    readSize = fileInputStream.read(buffer,0,lastBlockSize);
                }else{
                    buffer = new byte[normalBlockSize];
                    readSize = fileInputStream.read(buffer,0,normalBlockSize);
                }
                // A read returning 0 or -1 (end of stream) skips the request for that block and
                // the loop continues with the next index.
                if(readSize > 0){
                    Log.i("upLoadFileBlock","Upload File, Block Of "+i);
                    base64Str = new String(Base64.encodeBase64(buffer));
                    bPara.put("blockSize",readSize);
                    bPara.put("blockIndex",i);
                    bPara.put("data",base64Str);

                    // Each block goes through doRequestPost, so each gets its own client, and
                    // success is judged by a success key in the response.
                    bRes = doRequestPost(ServiceUrl, bPara);
                    if (bRes.containsKey("success")) {
                        // Per-block keys are removed after success; the next iteration puts all
                        // three again.
                        bPara.remove("blockSize");
                        bPara.remove("blockIndex");
                        bPara.remove("data");
                        Log.i("upLoadFileBlock","Upload File, Block Of "+i +" Success!");
                    }else{
                        Log.i("upLoadFile","upLoad file is fail!");
                        Log.i("upLoadFileBlock","Upload File, Block Of "+i +" Failed! "+ getErrorInfo(bRes));
                        // The first failed block ends the loop, and bRes then holds that block's
                        // error map, so the caller sees no success key.
                        break;
                    }
                }
            }
            Log.i("upLoadFileBlock","End Upload File...!");

        } catch (FileNotFoundException e) {
            bRes.put("fileInfo","FileNotFoundException");
            Log.i("upLoadFile","FileNotFoundException:" + e.getMessage());
        } catch (IOException eio) {
            bRes.put("fileInfo","IOException:" + eio.getMessage());
            Log.i("upLoadFile","IOException:" + eio.getMessage());
        } catch (Exception e) {
            bRes.put("fileInfo","Exception:" + e.getMessage());
            Log.i("upLoadFile","Exception:" + e.getMessage());
        } finally {
            if(fileInputStream != null){
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    Log.i("fileStream Close","Exception:" + e.getMessage());
                }
            }
        }
        // bRes is the response of the last block sent, so it carries success only if the final
        // attempted block succeeded; with blockCount 0, or with every read empty, it stays empty.
        return bRes;
    }

    /**
     * 上传图片文件，成功时返回fileID
     *
     * @param para
     * @return
     */
    public Map<Object , Object> upLoadImgInfo(Map<Object, Object> para,ProgressDialog progressDialog) {

        Map<Object , Object> m = new HashMap<Object, Object>();
        Map<Object , Object> res = new HashMap<Object, Object>();

        // A missing token, serverIP or fileAddress throws NullPointerException here, before the
        // length check runs.
        String token = para.get("token").toString();
        String serverIP = para.get("serverIP").toString();
        String fileAddress = para.get("fileAddress").toString();
        if (token.length() == 0 || serverIP.length() ==0 || fileAddress.length() == 0) {
            m.put("result","登录信息无效");
            Log.i("upFile", "登录信息有误！");
            return m;
        }

        //图片信息
        res = upLoadCreatFile(para);
        // Without a fileID, the CreateFile response or the file error map is returned unchanged
        // and no block is sent.
        if (!res.containsKey("fileID")) {
            m = res;
            return m;
        }
        // serverIP and token are added to the CreateFile response, which must already carry
        // fileID, blockCount, blockSize and fileSize, making it the fileInfo that upLoadFileBlock
        // reads.
        res.put("serverIP",serverIP);
        res.put("token",token);
        m = upLoadFileBlock(fileAddress,res,progressDialog);
        if (!m.containsKey("success")) {
            return m;
        }
        // The success map is the last block's response plus the fileID from CreateFile.
        m.put("fileID",res.get("fileID"));
        return m;
    }

    public Map<Object,Object> doRequestGet(String serviceUrl, Map<Object,Object> parames ,Boolean isFirtParames ){

        Map<Object,Object> m = new HashMap<Object, Object>();//返回信息
        StringBuffer buffer = new StringBuffer();

        if(serviceUrl == "" && serviceUrl == null){
            m.put("result","登录信息无效，请重新登录");
        }
        else{
            Iterator<Map.Entry<Object, Object>> it = parames.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Object, Object> entry = it.next();
                Object key = entry.getKey();
                Object value = entry.getValue();
                try {
                    buffer.append("&");
                    buffer.append(key);
                    buffer.append("=");
                    buffer.append(URLEncoder.encode(value.toString(),"UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            String parameStr = buffer.toString();
            if(!StringUtils.isBlank(parameStr)){
                //在链接后面带上 ?
                if(!isFirtParames){
                    parameStr = parameStr.replaceFirst("&", "?");
                }
                serviceUrl += parameStr;
            }
            try{
                HttpGet httpGet = null;  //HTTP GET方法请求
                httpGet = new HttpGet(serviceUrl);

                HttpResponse httpResponse = null;  //HTTP response info
                // From here on the steps match doRequestGet(String): a new client, 200/205 as
                // success, flattened JSON keys, and shutdown in finally.
                httpClient = new DefaultHttpClient(this.httpParams);
                httpResponse = httpClient.execute(httpGet);

                //解析http response
                if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK ||httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_RESET_CONTENT){ //请求成功

                    if(httpResponse.getEntity()!=null ){
                        String result;
                        result = EntityUtils.toString(httpResponse.getEntity());
                        if(result != null && result.length() > 0){
                            JSONObject json = new JSONObject(result);
                            Iterator<?>  it1 = json.keys();
                            while(it1.hasNext()){
                                String key  = it1.next().toString();
                                m.put(key,json.get(key).toString());
                            }
                        }else{
                            m.put("result200","操作成功，返回信息为空");
                        }
                    }
                    else
                    {
                        m.put("result","登录信息无效，请重新登录");
                    }

                }
                else{ //请求失败
                    m.put("Exception","网络连接状态出错！" +httpResponse.getStatusLine().getStatusCode());
                }

            }catch(ClientProtocolException e){
                m.put("Exception","请求异常(ClientProtocolException )"+ e.getMessage());
            }catch(IOException e){
                m.put("Exception","请求异常(IOException )"+ e.getMessage());
            }catch(Exception e){
                m.put("Exception","请求异常(Exception )"+ e.getMessage());
            }finally{ //释放连接对象
                if(httpClient!=null)
                    httpClient.getConnectionManager().shutdown();
            }
        }
        return m;
    }

    /**
     * 获得网络图片
     * @param serviceUrl
     * @return
     */
    public Bitmap getBitStr(String serviceUrl){
        // Uses HttpURLConnection rather than HttpClient, so neither httpParams timeouts nor the
        // httpClient field apply. Returns null on a malformed URL or an I/O error, and
        // decodeStream returns null when the bytes are not a decodable image.
        HttpURLConnection con = null;
        InputStream is = null;
        try {
            URL url = new URL(serviceUrl);
            con = (HttpURLConnection) url.openConnection();
            is = con.getInputStream();
            Bitmap bitmap =BitmapFactory.decodeStream(is);
            // The bitmap is fully decoded before finally closes the stream and disconnects.
            return bitmap;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (con != null) {
                con.disconnect();
            }
        }
        return null;
    }

    /**
     * 上传到服务器
     * @param serverUrl
     * @param method
     * @param paraMap
     * @return
     */
    public String upLoadImgGroupDoc(String serverUrl ,String method ,Map<Object , Object> paraMap) {
        // A blank serverUrl returns the result key; otherwise the URL is serverUrl followed by
        // method, and the outcome is the groupID or error key from doUplocadGroupDoc.
        if (StringUtils.isBlank(serverUrl))
        {return "result";}
        String ServiceUrl = serverUrl + method;
        return doUplocadGroupDoc(ServiceUrl,paraMap);
    }

    /**
     * 上传到服务器
     * @param serverUrl
     * @param method
     * @param paraMap
     * @return
     */
    public String upLoadImgDoc(String serverUrl ,String method ,Map<Object , Object> paraMap) {
        // Only an empty string is rejected here; a null serverUrl throws NullPointerException.
        if (serverUrl.equals("")){
            return "result";
        }
        String ServiceUrl = serverUrl + method;
        return doUplocadDoc(ServiceUrl,paraMap);
    }

    /**
     *以图片：图片入库，返回 documentRetValue类型的docID编号
     * @param Parames
     * @param docParames
     * @param progressDialog
     * @return docID结果:参数不完整|图片信息无效||稿件信息无效|服务器IP无效
     */
    public String upLoadFile(Map<Object , Object> Parames,Map<Object , Object> docParames
            ,String method
            ,ProgressDialog progressDialog){

        String res ="";
        // A missing token, serverIP or fileAddress returns the result key before anything is
        // uploaded.
        if(!Parames.containsKey("token") || !Parames.containsKey("serverIP") || !Parames.containsKey("fileAddress")){
            res = "result";
            return res;
        }

        String serverIP = Parames.get("serverIP").toString();
        //先上传图片
        if(!docParames.containsKey("title") || !docParames.containsKey("author") || !docParames.containsKey("content")){
            // Missing title, author or content yields fileInfo, checked before the image upload so
            // no request is sent.
            res ="fileInfo";
            return res;
        }

        Map<Object , Object> para = new HashMap<Object, Object>();
        // Uploads the image first; only on success are token and fileID written into docParames,
        // which is modified in place, and the document registered.
        para = upLoadImgInfo(Parames,progressDialog);
        if(para.containsKey("success")){
            docParames.put("token",Parames.get("token").toString());
            docParames.put("fileID",para.get("fileID").toString());
            res = upLoadImgDoc(serverIP,method,docParames);
        }
        else{
            // On failure the error key is returned and no document is created, although blocks
            // already sent remain on the server side.
            res = this.getErrorInfo(para);
        }
        return res;
    }


    /**
     * 以图组：图片入库，返回groupID编号
     * @param parames
     * @param docParames
     * @param progressDialog
     * @return
     */
    public String upLoadGroupFile(Map<Object , Object> parames, Map<Object , Object> docParames,List<String> imgFileAddrees
            ,String method
            ,ProgressDialog progressDialog){

        // fileAddress is not required here because each address comes from imgFileAddrees and is
        // written into parames in the loop.
        if(!parames.containsKey("token") || !parames.containsKey("serverIP")){
            return "result";
        }

        String serverIP = parames.get("serverIP").toString();
        //先上传图片
        if(!docParames.containsKey("title") || !docParames.containsKey("author") || !docParames.containsKey("content")){
            return "fileInfo";
        }

        List<String> fileIDs = new ArrayList<String>();
        Map<Object , Object> para = new HashMap<Object, Object>();
        // progressDialog must be non-null here; each image passes null down, so the bar moves once
        // per image with a maximum of count+1.
        progressDialog.setMax(imgFileAddrees.size()+1);
        for(int i =0; i<imgFileAddrees.size();i++){
            progressDialog.incrementProgressBy(1);
            // parames is modified in place: after the loop fileAddress holds the last address
            // tried.
            parames.put("fileAddress",imgFileAddrees.get(i));
            para = upLoadImgInfo(parames,null);
            if(!para.containsKey("success")){
                // The first failed image aborts the group and returns its error key; images
                // already uploaded are not registered in any document.
                return this.getErrorInfo(para);
            }else{
                fileIDs.add(para.get("fileID").toString());
            }
        }
        String res = "";
        // True whenever the loop completes, since every iteration either adds one ID or returns.
        // With an empty address list no image is uploaded, and a group document with an empty
        // fileIDs list is still requested.
        if(fileIDs.size() == imgFileAddrees.size()){
            docParames.put("token",parames.get("token").toString());
            // fileIDs is stored as a List, so its JSON form is whatever JSONHelper.getJSONByMap
            // produces for it inside doRequestPost.
            docParames.put("fileIDs",fileIDs);
            res =upLoadImgGroupDoc(serverIP,method,docParames);
        }else{
            return res;
        }
        return res;
    }

    /**
     * 上传图组到服务器
     * @param serverIP
     * @param parames
     * @return
     */
    public String upLoadGroupDoc(String serverIP,Map<Object , Object> parames){
        if (serverIP.equals("")){
            return "result";
        }
        String res="";
        String ServiceUrl = serverIP + "/Service/v1/Article.mvc/UploadImageGroupDoc?format=json" ;
        Map<Object,Object> m = new HashMap<Object, Object>();

        // Posts to the fixed UploadImageGroupDoc path rather than a caller-supplied method, and
        // requires title and content but not author.
        if( !parames.containsKey("title") || !parames.containsKey("content")){
            return res = "docInfo";
        }
        m = doRequestPost(ServiceUrl, parames);
        // Returns the docID from the response, or the error key chosen by getErrorInfo.
        if(m.containsKey("docID")){
            res = m.get("docID").toString();
        }else{
            res = this.getErrorInfo(m);
            Log.i("upLoadDoc",String.valueOf(m.get(res)));
        }
        return res;
    }
}
