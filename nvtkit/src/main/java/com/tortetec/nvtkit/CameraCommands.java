package com.tortetec.nvtkit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.tortetec.gps.NVTKitGPS;
import com.tortetec.gps.NVTKitGPSFile;
import com.tortetec.util.FileItem;
import com.tortetec.util.ParseResult;
import com.tortetec.util.SocketHBModel;
import com.tortetec.util.Util;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.FileEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Holds only static members, so its state is shared across the whole process. The command methods
 * do blocking network I/O and must be called off Android's main thread, where network I/O throws.
 */
public final class CameraCommands {

    private static boolean active;
    /**
     * Set true by initNotifySocket right before it starts the notify thread and set false by
     * closeNotifySocket; while it is true, further initNotifySocket calls start nothing.
     */
    static boolean notifyRunning = false;
    /**
     * sendHeartbeat writes to this socket without a null check, so it has to be assigned before
     * sendHeartbeat is called.
     */
    static Socket notifySocket;
    /**
     * Receives onHBReturn when a heartbeat write fails; it is set through setHeartbeatModel and
     * used without a null check in sendHeartbeat's error path.
     */
    private static SocketHBModel heartbeatModel;

    /**
     * When non-null, httpGet posts what=1 messages to it, with obj -1001 for a read timeout or
     * -1002 for a connect timeout; setHandler and clearHandler swap it.
     */
    static Handler handler;
    /**
     * Returned by command methods when the reply Status is "0" and no other reply field is wanted,
     * so callers test for the text "success" as well as for null.
     */
    private static String successValue = "success";

    static int retryLimit = 12;
    /**
     * Written by setMode from a fixed table; setMode leaves it unchanged for modes outside 0 to 5.
     */
    static int streamMode = 0;

    /**
     * Milliseconds used by httpGet: the full value is the socket read timeout and half of it the
     * connect timeout, so the default gives 30000 and 15000.
     */
    private static int timeoutMs = 30000;

    /**
     * Takes effect on the next httpGet call, since each call builds fresh parameters;
     * fetchWithFixedTimeout, getRawEncJpgStream, getThumbnail and uploadFile build their own
     * clients and ignore it. For example 10000 gives a 5000 ms connect timeout and a 10000 ms read
     * timeout.
     */
    public static void setTimeout(int ms){
        timeoutMs = ms;
    }


    /**
     * Posts the file's bytes as one application/octet-stream body over HTTP/1.1 and writes the
     * server's reply text to the error log. Any exception, including one for a file that does not
     * exist, is printed and swallowed, so the caller gets no signal of success or failure.
     */
    private static void uploadFile(String filePath, String urlServer) {
        File file = new File(filePath);
        try
        {
            HttpClient httpClient = new DefaultHttpClient();
            httpClient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
            HttpPost httpPost = new HttpPost(urlServer);
            FileEntity reqEntity = new FileEntity(file, "application/octet-stream");
            httpPost.setEntity(reqEntity);
            HttpResponse response = httpClient.execute(httpPost);
            HttpEntity resEntity = response.getEntity();
            // A reply without a body ends the call without logging anything.
            if (resEntity == null)
                return;
            Log.e("HttpPost", EntityUtils.toString(resEntity, "UTF-8"));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }



    /**
     * Performs a GET and returns the reply body decoded as UTF-8. It returns null on any failure,
     * on a missing body, or when AnwChecker.isEnabled() returns false; in that last case no
     * request is made and "NVTKIT init fail" is logged. A fresh DefaultHttpClient is built per
     * call, so no connection is reused between commands. Timeouts are reported to the handler
     * before null is returned; other errors are only printed.
     */
    public static String httpGet(String str)
    {
        if( AnwChecker.isEnabled() ) {
            try {
                BasicHttpParams basicHttpParams = new BasicHttpParams();
                // Integer division halves timeoutMs: 30000 gives 15000, while a timeout of 1 gives
                // 0, which HttpClient treats as no connect limit.
                HttpConnectionParams.setConnectionTimeout(basicHttpParams, (timeoutMs/2));
                HttpConnectionParams.setSoTimeout(basicHttpParams, timeoutMs);
                // The socket buffer is 10485760 bytes, that is 10 × 1024 × 1024.
                HttpConnectionParams.setSocketBufferSize(basicHttpParams, 10485760);
                HttpGet httpGet = new HttpGet(str);
                HttpResponse response = new DefaultHttpClient(basicHttpParams).execute(httpGet);
                HttpEntity httpEntity = response.getEntity();
                if (httpEntity!=null)
                    return EntityUtils.toString(httpEntity, "UTF-8");
            } catch (ClientProtocolException e) {
                e.printStackTrace();
                return null;
            } catch (ParseException e) {
                e.printStackTrace();
                return null;
            } catch (SocketTimeoutException e) {
                if (handler != null) {
                    // obtainMessage(1, obj) sets what to 1 and obj to the boxed code; the message
                    // is handled on the thread that owns the handler's looper, not on this request
                    // thread.
                    Message msg = handler.obtainMessage(1, Integer.valueOf(-1001));
                    handler.sendMessage(msg);
                }
                e.printStackTrace();
                return null;
            } catch (ConnectTimeoutException e) {
                if (handler != null) {
                    Message msg = handler.obtainMessage(1, Integer.valueOf(-1002));
                    handler.sendMessage(msg);
                }
                e.printStackTrace();
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            // Reached when the reply carries no entity.
            return null;
        }
        else{
            Log.e( "NVTKiTModel", "NVTKIT init fail" );
            return null;
        }
    }

    /**
     * Works like httpGet but with fixed 5000 ms connect and read timeouts, no AnwChecker check and
     * no handler message. Any exception is printed and turned into null. checkHeartbeat uses it so
     * a heartbeat probe gives up after these fixed limits regardless of timeoutMs.
     */
    private static String fetchWithFixedTimeout( String url ) {
        try {
            HttpGet req = new HttpGet( url );
            BasicHttpParams httpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout( httpParams , 5000 );
            HttpConnectionParams.setSoTimeout( httpParams, 5000 );
            HttpResponse res = new DefaultHttpClient( httpParams ).execute(req);
            HttpEntity entity = res.getEntity();
            if (entity!=null)
                return EntityUtils.toString(entity, "UTF-8");
        }
        catch ( Exception exc ) {
            exc.printStackTrace();
        }
        return null;
    }

    /**
     * Sends cmd 2018 with a default client that has no timeouts set here, and hands back the open
     * reply content stream for the caller to read and close. Null comes back when the request
     * throws or the reply has no entity.
     */
    protected static InputStream getRawEncJpgStream() {
        HttpEntity httpEntity = null;
        InputStream inputStream = null;
        try{
            HttpGet httpGet = new HttpGet("http://" + Util.getDeciceIP() + "/?custom=1&cmd=2018");
            httpEntity = new DefaultHttpClient().execute(httpGet).getEntity();
            if (httpEntity != null){
                inputStream = httpEntity.getContent();
            }
        } catch (Exception e) {
            e.printStackTrace();
            inputStream = null;
        }
        return inputStream;
    }


    /* --  Parse Functions -- */
    private static TreeMap parseDeviceList( String xml ) {
        TreeMap<String, String> deviceList = new TreeMap<>();
        try {
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            StringReader reader = new StringReader(xml);
            InputSource inputSource = new InputSource(reader);
            Document document = builder.parse( inputSource );
            NodeList list = document.getElementsByTagName("LIST");
            if (list.getLength() > 0) {
                for (int i = 0; i < list.getLength(); i++) {
                    Node node = list.item( i );
                    if (node.getNodeType() == Node.ELEMENT_NODE) {
                        Element element = (Element) node;
                        NodeList nodeList = element.getElementsByTagName("Item");
                        int length = nodeList.getLength();
                        if (length > 1) {
                            for (int j = 0; j < length; j++) {
                                // getElementsByTagName searches the whole LIST subtree in document
                                // order, so item(j) is the j-th Type anywhere beneath it, matched
                                // to the j-th Item only by position.
                                String type = element.getElementsByTagName("Type").item(j).getTextContent();
                                if (type.equals("4")) {
                                    String indexValue = element.getElementsByTagName("Index").item(j).getTextContent();
                                    String infoValue = element.getElementsByTagName("Name").item(j).getTextContent();
                                    deviceList.put(indexValue, infoValue);
                                }
                            }
                        }
                    }
                }
            }
        }
        catch ( ParserConfigurationException pcx ) {
            pcx.printStackTrace();
            return null;
        }
        catch ( SAXException sax ) {
            sax.printStackTrace();
            return null;
        }
        catch ( IOException ioe) {
            ioe.printStackTrace();
            return null;
        }
        return deviceList;
    }

    /**
     * Reads the first Function element and copies its NAME, FPATH and FREEPICNUM texts into a map.
     * The map stays empty when there is no Function element or it has no NAME; takePhoto treats
     * that as failure. When NAME is present, FPATH and FREEPICNUM are read with item(0) without a
     * check, so they are expected too. Parse errors return null.
     */
    private static Map parseFunctionInfo( String xml ) {
        Map functionInfo = new HashMap();
        try {
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            StringReader reader = new StringReader(xml);
            InputSource inputSource = new InputSource(reader);
            Document document = builder.parse( inputSource );
            NodeList list = document.getElementsByTagName("Function");
            Element element = (Element) list.item( 0 );
            if( element != null && element.getElementsByTagName("NAME").getLength() > 0 ) {
                functionInfo.put( "NAME", element.getElementsByTagName("NAME").item(0).getTextContent() );
                functionInfo.put( "FPATH", element.getElementsByTagName("FPATH").item(0).getTextContent() );
                functionInfo.put( "FREEPICNUM", element.getElementsByTagName("FREEPICNUM").item(0).getTextContent() );
            }
        }
        catch ( ParserConfigurationException pcx ) {
            pcx.printStackTrace();
            return null;
        }
        catch ( SAXException sax ) {
            sax.printStackTrace();
            return null;
        }
        catch ( IOException ioe) {
            ioe.printStackTrace();
            return null;
        }
        return functionInfo;
    }

    /**
     * Reads the first LIST element and copies the MovieLiveViewLink and PhotoLiveViewLink texts
     * into the map. Each link is copied only when its tag exists there and its flag argument is
     * true. With both flags false the result is an empty map; parse errors give null.
     */
    private static Map parseLiveViewLinks( String xml, boolean movieType, boolean photoType ) {
        Map liveViewLinks = new HashMap();
        try {
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            StringReader reader = new StringReader( xml );
            InputSource inputSource = new InputSource( reader );
            Document document = builder.parse( inputSource );
            NodeList list = document.getElementsByTagName("LIST");
            Element element = (Element) list.item( 0 );
            if( element != null && element.getElementsByTagName("MovieLiveViewLink").getLength() > 0 ) {
                if ( movieType ) {
                    liveViewLinks.put( "MovieLiveViewLink", element.getElementsByTagName("MovieLiveViewLink").item(0).getTextContent() );
                }
            }
            if( element != null && element.getElementsByTagName("PhotoLiveViewLink").getLength() > 0 ) {
                if ( photoType ) {
                    liveViewLinks.put( "PhotoLiveViewLink", element.getElementsByTagName("PhotoLiveViewLink").item(0).getTextContent() );
                }
            }
        }
        catch ( ParserConfigurationException pcx ) {
            pcx.printStackTrace();
            return null;
        }
        catch ( SAXException sax ) {
            sax.printStackTrace();
            return null;
        }
        catch ( IOException ioe) {
            ioe.printStackTrace();
            return null;
        }
        return liveViewLinks;
    }

    /**
     * Parses a file-list reply with a pull parser over its UTF-8 bytes and stores readFileItems'
     * list in a new ParseResult. Null input gives null. A pull-parser or IO error is printed, and
     * the ParseResult is still returned without setFileItemList having been called.
     */
    private static ParseResult parseFileListXml( String xmlFileList ) {
        ParseResult parseResult = new ParseResult();
        InputStream inputStream = null;

        if( xmlFileList == null )
            return null;

        try {
            // Every Java platform is required to support UTF-8, so this catch is not expected to
            // run.
            inputStream = new ByteArrayInputStream( xmlFileList.getBytes("UTF-8") );
        }
        catch ( UnsupportedEncodingException uee ) {
            uee.printStackTrace();
        }

        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(inputStream, null);
            parseResult.setFileItemList( readFileItems( parser ));
        }
        catch ( XmlPullParserException xppe ) {
            xppe.printStackTrace();
        }
        catch ( IOException ioe ) {
            ioe.printStackTrace();
        }

        return parseResult;
    }

    /**
     * Walks the parser's events once. START_DOCUMENT creates the list, a File start tag opens a
     * new FileItem, and NAME, FPATH, SIZE, TIMECODE, TIME and ATTR start tags fill the matching
     * field. The File end tag appends the item. For example
     * <File><NAME>a.jpg</NAME><SIZE>12</SIZE></File> yields one item with NAME "a.jpg", SIZE "12"
     * and the other fields untouched. Field tags before the first File are skipped because
     * fileItem is still null.
     */
    private static ArrayList<FileItem> readFileItems( XmlPullParser parser ) throws XmlPullParserException, IOException {
        ArrayList<FileItem> fileItemList = null;
        FileItem fileItem = null;
        int eventType = parser.getEventType();
        while (  (eventType != XmlPullParser.END_DOCUMENT) ) {
            String nodeName = null;
            switch( eventType ) {
                case XmlPullParser.START_DOCUMENT:
                    fileItemList = new ArrayList<>();
                    break;
                case XmlPullParser.START_TAG:
                    nodeName = parser.getName();
                    if( nodeName.equals("File") ) {
                        fileItem = new FileItem();
                    }
                    else if( fileItem != null ) {
                        if( nodeName.equals("NAME") ) {
                            // nextText reads the element's text and leaves the parser on that
                            // element's END_TAG, so the following next() moves past the field and
                            // the switch never sees its end tag.
                            fileItem.NAME = parser.nextText();
                        }
                        else if( nodeName.equals("FPATH") ) {
                            fileItem.FPATH = parser.nextText();
                        }
                        else if( nodeName.equals("SIZE") ) {
                            fileItem.SIZE = parser.nextText();
                        }
                        else if( nodeName.equals("TIMECODE") ) {
                            fileItem.TIMECODE = parser.nextText();
                        }
                        else if( nodeName.equals("TIME") ) {
                            fileItem.TIME = parser.nextText();
                        }
                        else if( nodeName.equals("ATTR") ) {
                            fileItem.ATTR = parser.nextText();
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    nodeName = parser.getName();
                    // The same FileItem object stays in fileItem after it is added, until the next
                    // File start tag replaces it.
                    if( nodeName.equalsIgnoreCase("File") && (fileItem!=null)) {
                        fileItemList.add( fileItem );
                    }
                    break;
            }
            // next() moves to the following event; END_DOCUMENT ends the loop and the collected
            // list is returned.
            eventType = parser.next();
        }
        return fileItemList;
    }

    /**
     * Parses a GPS reply the same way parseFileListXml does and returns readGpsList's result. It
     * returns null for null input, and also when the pull parser throws, because gpsFile is
     * assigned only after readGpsList finishes. Number and split errors inside readGpsList are not
     * caught here and reach the caller.
     */
    private static NVTKitGPSFile parseGpsFile( String xmlGpsList ) {
        NVTKitGPSFile gpsFile = null;
        InputStream inputStream = null;

        if( xmlGpsList == null )
            return null;

        try {
            inputStream = new ByteArrayInputStream( xmlGpsList.getBytes("UTF-8") );
        }
        catch ( UnsupportedEncodingException uee ) {
            uee.printStackTrace();
        }

        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(inputStream, null);
            gpsFile = readGpsList( parser );
        }
        catch ( XmlPullParserException xppe ) {
            xppe.printStackTrace();
        }
        catch ( IOException ioe ) {
            ioe.printStackTrace();
        }
        return gpsFile;
    }

    /**
     * Turns each SECOND element into an NVTKitGPS entry and records the Status and GPSFMT texts
     * under those keys. The list starts with one invalid entry at 0.00, 0.00. The entry for the
     * first SECOND therefore sits at index 1, and the list is one longer than the number of SECOND
     * elements.
     */
    private static NVTKitGPSFile readGpsList( XmlPullParser parser ) throws XmlPullParserException, IOException {
        int eventType = parser.getEventType();
        NVTKitGPSFile gpsFile = new NVTKitGPSFile();
        ArrayList<NVTKitGPS> gpsList = new ArrayList<>();
        gpsList.add( new NVTKitGPS( false, 0.00, 0.00 ) ); // set first nvtkit gps item to default
        // The same list object is put under "gps_list" on every pass of this loop, so the map ends
        // up holding the complete list even though each put runs before later entries are added.
        while ( eventType != XmlPullParser.END_DOCUMENT ){
            String nodeName = null;
            switch ( eventType ){
                case XmlPullParser.START_TAG:
                    nodeName = parser.getName();
                    if( nodeName.equals("SECOND") ) {
                        String text = parser.nextText();
                        NVTKitGPS parsedGpsItem = null;
                        // The literal text "invalid" becomes an entry flagged false with zero
                        // coordinates.
                        if( text.equals("invalid") ) {
                            parsedGpsItem = new NVTKitGPS( false, 0.00, 0.00 );
                        }
                        else {
                            // Other text is split at the comma, and each half at its colons; the
                            // piece after the first colon is parsed as a double, so
                            // "a:24.5,b:121.25" gives latitude 24.5 and longitude 121.25. Text
                            // without a comma or colon throws ArrayIndexOutOfBoundsException, and
                            // a non-number throws NumberFormatException.
                            String[] gpsInfo = text.split("\\,");
                            String[] latInfo = gpsInfo[0].split(":");
                            String[] longInfo = gpsInfo[1].split(":");
                            double latitude = new Double( latInfo[1] );
                            double longitude = new Double( longInfo[1] );
                            parsedGpsItem = new NVTKitGPS( true, latitude, longitude );
                        }
                        // add gps data to the list
                        gpsList.add( parsedGpsItem );
                    }
                    else if( nodeName.equals("Status") ) {
                        gpsFile.put( "Status", parser.nextText() );
                    }
                    else if( nodeName.equals("GPSFMT") ) {
                        gpsFile.put( "GPSFMT", parser.nextText() );
                    }
                    break;

                case XmlPullParser.END_TAG:
                    nodeName = parser.getName();
                    break;
            }
            // add ArrayList of gps data to Map
            gpsFile.put( "gps_list", gpsList );
            eventType = parser.next();
        }
        return gpsFile;
    }
    
    /**
     * Parses a command reply into a ParseResult and returns null for null input or unparsable XML.
     * When the document has any LIST element, it is read as a list reply covering record index and
     * info lists, file items, SSID and PASSPHRASE. In that case the method returns without looking
     * at Function elements. Otherwise each Function element is read: more than one Cmd becomes a
     * Cmd-to-Status map, while one Cmd fills the Cmd, Status, Value and String fields. With
     * several LIST or Function elements, later ones overwrite earlier values.
     */
    public static ParseResult parseResponse( String xml ) {
        ParseResult parseResult = new ParseResult();

        if( xml == null )
            return null;

        try {
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            StringReader reader = new StringReader(xml);
            InputSource inputSource = new InputSource(reader);
            Document document = builder.parse(inputSource);
            NodeList allFunctionNodes = document.getElementsByTagName("Function");
            NodeList nodeList = document.getElementsByTagName("LIST"); // for list
            if (nodeList.getLength() > 0) {
                for (int i = 0; i < nodeList.getLength(); i++) {
                    Node node = nodeList.item(i);
                    if (node.getNodeType() == Node.ELEMENT_NODE) {
                        Element element = (Element) node;
                        NodeList nameNodes = element.getElementsByTagName("Name");
                        int length = nameNodes.getLength();
                        // Only entries with Type "4" are kept. For example, Names A and B with
                        // Types 4 and 1 and Indexes 0 and 1 give index list ["0"] and info list
                        // ["A"], with the j-th Type and Index lined up with the j-th Name.
                        if (length > 0) {
                            ArrayList<String> idxList = new ArrayList<String>();
                            ArrayList<String> infoList = new ArrayList<String>();
                            for (int j = 0; j < length; j++) {
                                String type = element.getElementsByTagName("Type").item(j).getTextContent();
                                if (type.equals("4")) {
                                    infoList.add(
                                            element.getElementsByTagName("Name").item(j).getTextContent());
                                    idxList.add(
                                            element.getElementsByTagName("Index").item(j).getTextContent() + "");
                                }
                            }
                            parseResult.setRecIndexList(idxList);
                            parseResult.setRecInfoList(infoList);

                        }
                        // File items are read by position: the j-th NAME, FPATH, SIZE, TIMECODE,
                        // TIME and ATTR under the LIST form item j, so every file needs all six
                        // tags.
                        NodeList allFileNodes = element.getElementsByTagName("ALLFile");
                        if (allFileNodes.getLength() > 0) {
                            ArrayList<FileItem> items = new ArrayList<FileItem>();
                            NodeList fileNameNodes = element.getElementsByTagName("NAME");
                            for (int j = 0; j < fileNameNodes.getLength(); j++) {
                                FileItem item = new FileItem(
                                        element.getElementsByTagName("NAME").item(j).getTextContent(),
                                        element.getElementsByTagName("FPATH").item(j).getTextContent(),
                                        element.getElementsByTagName("SIZE").item(j).getTextContent(),
                                        element.getElementsByTagName("TIMECODE").item(j).getTextContent(),
                                        element.getElementsByTagName("TIME").item(j).getTextContent(),
                                        element.getElementsByTagName("ATTR").item(j).getTextContent());
                                items.add(item);
                            }
                            parseResult.setFileItemList(items);
                        }
                        // item(0) returns null when the tag is absent, which leaves the SSID unset
                        // instead of throwing.
                        if (element.getElementsByTagName( "SSID" ).item(0) != null) {
                            parseResult.setSSID(
                                    element.getElementsByTagName( "SSID" ).item(0).getTextContent());
                        }
                        if (element.getElementsByTagName( "PASSPHRASE" ).item(0) != null) {
                            parseResult.setPASSPHRASE(
                                    element.getElementsByTagName( "PASSPHRASE" ).item(0).getTextContent());
                        }
                    }
                }
                // Returning here means a reply holding both LIST and Function elements never has
                // its Cmd or Status read.
                return parseResult;
            }
            int length = allFunctionNodes.getLength();
            for (int i = 0; i < length; i++) {
                Node node = allFunctionNodes.item(i);
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    Element element = (Element) node;
                    NodeList cmdNodes = element.getElementsByTagName("Cmd");
                    int cmdListSize = cmdNodes.getLength();
                    // Two or more Cmd elements mark a status listing. For example Cmd 2002 with
                    // Status 1 and Cmd 2003 with Status 0 become the map {2002=1, 2003=0}, and the
                    // single-value fields stay unset. Each Cmd needs a Status at the same
                    // position.
                    if (cmdListSize > 1) {
                        Map nodes = new HashMap();
                        for (int j = 0; j < cmdListSize; j++) {
                            String cmdValue = element.getElementsByTagName("Cmd").item(j).getTextContent();
                            String statusValue = element.getElementsByTagName("Status").item(j).getTextContent();
                            nodes.put(cmdValue, statusValue);
                        }
                        parseResult.setDeviceStatusMap(nodes);
                    } else {
                        // With one Cmd or none, each of the four tags is copied only if it is
                        // present.
                        if (element.getElementsByTagName( "Cmd" ).item(0) != null) {
                            parseResult.setCmd(
                                    element.getElementsByTagName( "Cmd" ).item(0).getTextContent());
                        }
                        if (element.getElementsByTagName( "Status" ).item(0) != null) {
                            parseResult.setStatus(
                                    element.getElementsByTagName( "Status" ).item(0).getTextContent());
                        }
                        if (element.getElementsByTagName( "Value" ).item(0) != null) {
                            parseResult.setValue(
                                    element.getElementsByTagName( "Value" ).item(0).getTextContent());
                        }
                        if (element.getElementsByTagName( "String" ).item(0) != null) {
                            parseResult.setString(
                                    element.getElementsByTagName( "String" ).item(0).getTextContent());
                        }
                    }
                }
            }
            return parseResult;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads only Function elements, copying the first Cmd, Status, Value and String of each when
     * present. It has none of parseResponse's LIST handling or multi-Cmd map. Values from later
     * Function elements overwrite earlier ones. Returns null for null input or parse errors.
     */
    private static ParseResult parseCommandResponse(String xml) {

        ParseResult parseResult = new ParseResult();

        if( xml == null )
            return null;

        try {
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            StringReader reader = new StringReader(xml);
            InputSource inputSource = new InputSource(reader);
            Document document = builder.parse( inputSource );
            NodeList allFunctionNodes = document.getElementsByTagName("Function");

            int length = allFunctionNodes.getLength();
            for(int i=0; i < length ; i++){
                Node node = allFunctionNodes.item(i);
                if( node.getNodeType() == Node.ELEMENT_NODE ){
                    Element element = (Element) node;

                    element.getElementsByTagName("Cmd");

                    if(element.getElementsByTagName("Cmd").item(0)!=null)
                        parseResult.setCmd(element.getElementsByTagName("Cmd").item(0).getTextContent() );

                    if(element.getElementsByTagName("Status").item(0)!=null)
                        parseResult.setStatus(element.getElementsByTagName("Status").item(0).getTextContent());

                    if(element.getElementsByTagName("Value").item(0)!=null)
                        parseResult.setValue(element.getElementsByTagName("Value").item(0).getTextContent());

                    if(element.getElementsByTagName("String").item(0)!=null)
                        parseResult.setString(element.getElementsByTagName("String").item(0).getTextContent());
                }
            }

            return parseResult;
        }
        catch( UnsupportedEncodingException uee ) {
            uee.printStackTrace();
        }
        catch( SAXException sax ) {
            sax.printStackTrace();
        }
        catch( IOException ioe ) {
            ioe.printStackTrace();
        }
        catch( ParserConfigurationException pcx ) {
            pcx.printStackTrace();
        }
        return null;
    }

    /**
     * Concatenates, for each Function element, the Par1 text and then "&" plus the Par2 text. Par1
     * "a" and Par2 "b" give "a&b", Par2 alone gives "&b", and two such Functions give "a&ba&b"
     * with no separator between them. A reply without Function elements gives the empty string;
     * null input or parse errors give null.
     */
    protected static String extractParams( String xml ) {

        if( xml == null )
            return null;

        try{
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            StringReader reader = new StringReader(xml);
            InputSource inputSource = new InputSource(reader);
            Document document = builder.parse(inputSource);
            NodeList allFunctionNodes = document.getElementsByTagName("Function");
            int length = allFunctionNodes.getLength();
            String params = "";

            for(int i=0; i < length ; i++){
                Node node = allFunctionNodes.item(i);
                if( node.getNodeType() == Node.ELEMENT_NODE ){
                    Element element = (Element) node;

                    element.getElementsByTagName("Cmd");
                    element.getElementsByTagName("Cmd").item(0);

                    if(element.getElementsByTagName("Par1").item(0)!=null)
                        params += element.getElementsByTagName("Par1").item(0).getTextContent();

                    if(element.getElementsByTagName("Par2").item(0)!=null)
                        params += "&" + element.getElementsByTagName("Par2").item(0).getTextContent();
                }
            }
            return params;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }
        return null;
    }




    /**
     * Starts a thread running NotifySocketTask. The flag is set before the thread starts, so a
     * later call sees it and returns without starting another.
     */
    public static void initNotifySocket() {
        if (!notifyRunning) {
            notifyRunning = true;
            new Thread(new NotifySocketTask()).start();
        }
    }

    /**
     * Writes the text "send SockectHB" to notifySocket's output stream and flushes it, using
     * getBytes() with the platform default charset. If the write or flush throws IOException,
     * heartbeatModel.onHBReturn() runs before the trace is printed, so heartbeatModel must be set
     * by then.
     */
    public static void sendHeartbeat() {
        OutputStream out;
        try {
            out = notifySocket.getOutputStream();
            byte[] bytes = "send SockectHB".getBytes();
            out.write(bytes);
            out.flush();
        } catch (IOException e) {
            heartbeatModel.onHBReturn();
            e.printStackTrace();
        }
    }

    /**
     * Only clears notifyRunning; the socket is not closed here, and a later initNotifySocket can
     * then start a new thread.
     */
    public static void closeNotifySocket() {
        notifyRunning = false;
    }


    /**
     * Installs the handler that httpGet notifies on timeouts, replacing any previous one.
     */
    protected static void setHandler(Handler nhandler) {
        handler = nhandler;
    }

    /**
     * After this, httpGet still returns null on timeouts but posts no message.
     */
    protected static void clearHandler(){
        handler = null;
    }

    /**
     * Sends cmd 1001 and returns parseFunctionInfo's map with NAME, FPATH and FREEPICNUM. Null
     * comes back when there is no reply, the XML does not parse, or NAME is missing; the reply's
     * Status is not checked.
     */
    protected static Map takePhoto(){
        String data = httpGet("http://" + Util.getDeciceIP() + "/?custom=1&cmd=1001");
        if (data==null)
            return null;
        else{
            Map result = parseFunctionInfo(data);
            if (result==null || result.get("NAME")==null)
                return null;
            else
                return result;
        }
    }

    /**
     * Integer.valueOf normalises the argument, so "05" is sent as par=5, and non-numeric text
     * throws NumberFormatException before any request is made. Success requires a parsed reply
     * with Status "0".
     */
    protected static String setPhotoSize(String size){
        String data = httpGet("http://" + Util.getDeciceIP() + "/?custom=1&cmd=1002&par=" + Integer.valueOf(size));
        if (data==null)
            return null;
        else{
            ParseResult result = parseResponse(data);
            if (result != null && "0".equals(result.getStatus())){
                return successValue;
            }else
                return null;
        }
    }

    /**
     * Returns the reply's Value text on Status "0", otherwise null.
     */
    protected static String getFreePicNum(){
        String data = httpGet("http://" + Util.getDeciceIP() + "/?custom=1&cmd=1003");
        if (data==null)
            return null;
        else{
            ParseResult result = parseResponse(data);
            if (result != null && "0".equals(result.getStatus())){
                return result.getValue();
            }else
                return null;
        }
    }

    /**
     * Sends cmd 2001 with the state parsed as an integer; success follows the same rule as
     * setPhotoSize.
     */
    protected static String setMovieRecord(String state){
        String data = httpGet("http://" + Util.getDeciceIP() + "/?custom=1&cmd=2001&par=" + Integer.valueOf(state));
        if (data==null)
            return null;
        else{
            ParseResult result = parseResponse(data);
            if (result != null && "0".equals(result.getStatus())){
                return successValue;
            }else
                return null;
        }
    }

    /**
     * Wraps cmd 2002 between setLiveView(false) and setLiveView(true). The second call is sent on
     * both the no-reply and the parsed-reply paths, before the status is checked. The setLiveView
     * results are ignored, so a failed toggle does not change the return value. A non-numeric size
     * throws from Integer.valueOf after live view was already switched off.
     */
    protected static String setMovieRecordSize( String size ) {
        //must
        setLiveView(false);

        String data = httpGet("http://" + Util.getDeciceIP() + "/?custom=1&cmd=2002&par=" + Integer.valueOf(size));
        if (data==null) {
            //must
            setLiveView(true);
            return null;
        }
        else{
            ParseResult result = parseResponse(data);

            //must
            setLiveView(true);

            if (result != null && "0".equals(result.getStatus())){
                return successValue;
            }else
                return null;
        }
    }

    /**
     * Follows the same bracketed pattern as setMovieRecordSize, for cmd 2003 with the value parsed
     * as an integer.
     */
    protected static String setMovieCyclicRec( String cyc ) {
        //must
        setLiveView(false);

        String data = httpGet("http://" + Util.getDeciceIP() + "/?custom=1&cmd=2003&par=" + Integer.valueOf(cyc));
        if (data==null) {
            //must
            setLiveView(true);
            return null;
        }
        else{
            ParseResult result = parseResponse( data );

            //must
            setLiveView(true);

            if (result != null && "0".equals(result.getStatus())){
                return successValue;
            }else
                return null;
        }
    }

    /**
     * Sends cmd 2004 with par 1 for on and 0 for off, bracketed by setLiveView calls. In the on
     * branch a Status "0" reply is followed by one more setLiveView(true), so that path sends two
     * restore requests while the off branch sends one.
     */
    protected static String setMovieWDR( boolean on ) {
        if( !on ) {
            //must
            setLiveView(false);
            String data = httpGet("http://" + Util.getDeciceIP() + "/?custom=1&cmd=2004&par=0");
            if (data==null) {
                //must
                setLiveView(true);
                return null;
            }
            else{
                ParseResult result = parseResponse(data);

                //must
                setLiveView(true);

                if (result != null && "0".equals(result.getStatus())){
                    return successValue;
                }else
                    return null;
            }
        }
        else {
            //must
            setLiveView(false);

            String data = httpGet("http://" + Util.getDeciceIP() + "/?custom=1&cmd=2004&par=1");
            if (data==null) {
                //must
                setLiveView(true);
                return null;
            }
            else{
                ParseResult result = parseResponse(data);

                //must
                setLiveView(true);

                if (result != null && "0".equals(result.getStatus())){

                    //must
                    setLiveView(true);

                    return successValue;
                }
                else
                    return null;
            }
        }
    }

    /**
     * Sends cmd 2005 with the value parsed as an integer and no live-view bracketing; a negative
     * value such as "-1" goes out as par=-1.
     */
    protected static String setMovieEV( String ev ) {
        String data = httpGet("http://" + Util.getDeciceIP() + "/?custom=1&cmd=2005&par=" + Integer.valueOf(ev));
        if (data==null)
            return null;
        else{
            ParseResult result = parseResponse(data);
            if (result != null && "0".equals(result.getStatus())){
                return successValue;
            }else
                return null;
        }
    }

    /**
     * Has the same shape as setMovieWDR for cmd 2006: par 1 or 0, bracketed, with an extra
     * setLiveView(true) after success in the on branch.
     */
    protected static String setMovieMotionDet( boolean on ) {
        if( !on ) {
            //must
            setLiveView(false);

            String data = httpGet("http://" + Util.getDeciceIP() + "/?custom=1&cmd=2006&par=0");
            if (data==null) {
                //must
                setLiveView(true);
                return null;
            }
            else{
                ParseResult result = parseResponse(data);

                //must
                setLiveView(true);

                if (result != null && "0".equals(result.getStatus())){
                    return successValue;
                }else
                    return null;
            }
        }
        else {
            //must
            setLiveView(false);

            String data = httpGet("http://" + Util.getDeciceIP() + "/?custom=1&cmd=2006&par=1");
            if (data==null) {
                //must
                setLiveView(true);
                return null;
            }
            else{
                ParseResult result = parseResponse(data);

                //must
                setLiveView(true);

                if (result != null && "0".equals(result.getStatus())){

                    //must
                    setLiveView(true);

                    return successValue;
                }
                else
                    return null;
            }
        }

    }

    /**
     * Has the same shape as setMovieWDR, for cmd 2007.
     */
    protected static String setMovieAudio( boolean on ) {
        if( !on ) {
            //must
            setLiveView(false);

            String data = httpGet("http://" + Util.getDeciceIP() + "/?custom=1&cmd=2007&par=0");
            if (data==null) {
                //must
                setLiveView(true);
                return null;
            }
            else{
                ParseResult result = parseResponse(data);

                //must
                setLiveView(true);

                if (result != null && "0".equals(result.getStatus())){
                    return successValue;
                }else
                    return null;
            }
        }
        else {
            //must
            setLiveView(false);

            String data = httpGet("http://" + Util.getDeciceIP() + "/?custom=1&cmd=2007&par=1");
            if (data==null) {
                //must
                setLiveView(true);
                return null;
            }
            else{
                ParseResult result = parseResponse(data);

                //must
                setLiveView(true);

                if (result != null && "0".equals(result.getStatus())){

                    //must
                    setLiveView(true);

                    return successValue;
                }
                else
                    return null;
            }
        }
    }

    /**
     * Has the same shape as setMovieWDR, for cmd 2008.
     */
    protected static String setMovieDateImprint( boolean on ) {
        if( !on ) {
            //must
            setLiveView(false);

            String data = httpGet("http://" + Util.getDeciceIP() + "/?custom=1&cmd=2008&par=0");
            if (data==null) {
                //must
                setLiveView(true);
                return null;
            }
            else{
                ParseResult result = parseResponse(data);

                //must
                setLiveView(true);

                if (result != null && "0".equals(result.getStatus())){
                    return successValue;
                }else
                    return null;
            }
        }
        else {
            //must
            setLiveView(false);

            String data = httpGet("http://" + Util.getDeciceIP() + "/?custom=1&cmd=2008&par=1");
            if (data==null) {
                //must
                setLiveView(true);
                return null;
            }
            else{
                ParseResult result = parseResponse(data);

                //must
                setLiveView(true);

                if (result != null && "0".equals(result.getStatus())){

                    //must
                    setLiveView(true);

                    return successValue;
                }
                else
                    return null;
            }
        }
    }

    /**
     * Sends cmd 2009 without a parameter and returns the Value text when Status is "0".
     */
    protected static String getMaxRecordTime() {
        String data = httpGet("http://" + Util.getDeciceIP() + "/?custom=1&cmd=2009" );
        if (data==null)
            return null;
        else{
            ParseResult result = parseResponse( data );
            if ( result != null && "0".equals(result.getStatus()) ){
                return result.getValue();
            }
            else
                return null;
        }
    }

    /**
     * Is bracketed like setMovieRecordSize, for cmd 2011 with the value parsed as an integer.
     */
    protected static String setMovieGSensorSens( String sens ) {
        //must
        setLiveView(false);

        String data = httpGet("http://" + Util.getDeciceIP() + "/?custom=1&cmd=2011&par=" + Integer.valueOf(sens));
        if (data==null) {
            //must
            setLiveView(true);
            return null;
        }
        else{
            ParseResult result = parseResponse(data);

            //must
            setLiveView(true);

            if (result != null && "0".equals(result.getStatus())){
                return successValue;
            }else
                return null;
        }
    }

    /**
     * Has the same shape as setMovieWDR, for cmd 2012.
     */
    protected static String setAutoRecording( boolean on ) {
        if( !on ) {
            //must
            setLiveView(false);

            String data = httpGet("http://" + Util.getDeciceIP() + "/?custom=1&cmd=2012&par=0");
            if (data==null) {
                //must
                setLiveView(true);
                return null;
            }
            else{
                ParseResult result = parseResponse(data);

                //must
                setLiveView(true);

                if (result != null && "0".equals(result.getStatus())){
                    return successValue;
                }else
                    return null;
            }
        }
        else {
            //must
            setLiveView(false);

            String data = httpGet("http://" + Util.getDeciceIP() + "/?custom=1&cmd=2012&par=1");
            if (data==null) {
                //must
                setLiveView(true);
                return null;
            }
            else{
                ParseResult result = parseResponse(data);

                //must
                setLiveView(true);

                if (result != null && "0".equals(result.getStatus())){

                    //must
                    setLiveView(true);

                    return successValue;
                }
                else
                    return null;
            }
        }
    }

    /**
     * Sends cmd 2015 with par 0 or 1 and returns successValue on Status "0", otherwise null. Every
     * bracketing caller in this class discards this result.
     */
    private static String setLiveView( boolean on ) {
        String data = null;
        if( !on ) {
            data = httpGet("http://" + Util.getDeciceIP() + "/?custom=1&cmd=2015&par=0");
        } else {
            data = httpGet("http://" + Util.getDeciceIP() + "/?custom=1&cmd=2015&par=1");
        }

        if (data==null)
            return null;
        else{
            ParseResult result = parseResponse(data);
            if (result != null && "0".equals(result.getStatus())){
                return successValue;
            } else {
                return null;
            }
        }
    }

    /**
     * Sends cmd 2017 and reports success on Status "0" without returning data; getRawEncJpgStream
     * issues cmd 2018 as a separate request.
     */
    protected static String triggerRawEncode() {
        String data = httpGet( "http://" + Util.getDeciceIP() + "/?custom=1&cmd=2017" );
        if( data==null )
            return null;
        else {
            ParseResult result = parseResponse( data );
            if( result != null && "0".equals(result.getStatus()) )
                return successValue;
            else
                return null;
        }
    }

    /**
     * Sends cmd 2016 and returns the Value text on Status "0".
     */
    protected static String getRecordingTime() {
        String data = httpGet( "http://" + Util.getDeciceIP() + "/?custom=1&cmd=2016" );
        if( data==null ) {
             return null;
        }
        else {
            ParseResult result = parseResponse( data );
            if( result != null && "0".equals(result.getStatus())) {
                return result.getValue();
            }
            else
                return null;
        }
    }

    /**
     * Stores a number in streamMode and sends nothing to the device. Modes 0 to 5 map to 0, 4, 8,
     * 12, 16 and 45, so setMode(3) stores 12; any other mode leaves streamMode unchanged.
     */
    public static void setMode( int mode ) {

        switch( mode )  {
            case( 0 ):
                streamMode = 0;
                break;
            case( 1 ):
                streamMode = 4;
                break;
            case( 2 ):
                streamMode = 8;
                break;
            case( 3 ):
                streamMode = 12;
                break;
            case( 4 ):
                streamMode = 16;
                break;
            case( 5 ):
                streamMode = 45;
                break;
            default:
                break;
        }

    }

    /**
     * Calls Util.checkLocalFolder first, then starts a new thread running LogcatMonitor; each call
     * starts another such thread.
     */
    public static void startDeviceSession() {
        Util.checkLocalFolder();
        new Thread( new LogcatMonitor() ).start();
    }

    /**
     * Sends cmd 2019 and logs the whole reply at error level. It then passes parseLiveViewLinks
     * one flag per link tag that Util.isContainExactWord finds in the raw text, so a link is
     * copied only when both that check and the XML lookup find it. Null comes back when there is
     * no reply or the XML does not parse.
     */
    protected static Map getLiveViewLinks() {
        // get device response
        String data = httpGet( "http://" + Util.getDeciceIP() + "/?custom=1&cmd=2019" );
        if( data==null )
            return null;
        else {
            Log.e("asdf", data);
            boolean movieLink = Util.isContainExactWord( data, "MovieLiveViewLink" );
            boolean photoLink = Util.isContainExactWord( data, "PhotoLiveViewLink" );
            return parseLiveViewLinks( data, movieLink, photoLink );
        }
    }

    /**
     * Appends the int level directly, so no NumberFormatException can arise here, unlike the
     * String-taking setters.
     */
    protected static String setMovieBRCLevel( int level ) {
        String data = httpGet( "http://" + Util.getDeciceIP() + "/?custom=1&cmd=2025&par=" + level );
        if( data==null )
            return null;
        else {
            ParseResult result = parseResponse( data );
            if( result==null )
                return null;
            else if( "0".equals(result.getStatus()) )
                return successValue;
            else return null;
        }
    }

    /**
     * Sends cmd 2026 with the int type and, on Status "0", returns the reply's String text instead
     * of successValue.
     */
    protected static String setRTSPAudio( int type ) {
        String data = httpGet( "http://" + Util.getDeciceIP() + "/?custom=1&cmd=2026&par=" + type );
        if ( data==null )
            return null;
        else {
            ParseResult result = parseResponse( data );
            if( result==null )
                return null;
            else if( "0".equals(result.getStatus()) ) {
                // return device String within <Function> tags
                return result.getString();
            }
            else return null;
        }
    }



    /**
     * Unlike setMode, which only changes a local field, this sends cmd 3001 to the device with the
     * mode number as given.
     */
    protected static String changeMode( int mode ) {
        String data = httpGet( "http://" + Util.getDeciceIP() + "/?custom=1&cmd=3001&par=" + mode );
        if( data==null )
            return null;
        else {
            ParseResult result = parseResponse( data );
            if( result==null )
                return null;
            else if( "0".equals(result.getStatus()) )
                return successValue;
            else return null;
        }
    }

    /**
     * Returns the raw, unparsed reply XML of cmd 3002, or null when httpGet fails.
     */
    protected static String getCommandList() {
        String data = httpGet( "http://" + Util.getDeciceIP() + "/?custom=1&cmd=3002" );
        if( data == null )
            return null;
        else {
            return data;
        }
    }

    /**
     * Percent-encodes the SSID with Uri.encode before adding it as str. The second argument lists
     * extra characters to leave unencoded; "U", "T", "F", "-" and "8" are kept anyway, so the
     * result equals Uri.encode(ssid). On Status "0" it then sends saveMenuInfo and reconnectWifi
     * in that order and ignores their results.
     */
    protected static String setSsid( String ssid) {
        String data = httpGet( "http://" + Util.getDeciceIP() + "/?custom=1&cmd=3003&str="+ Uri.encode( ssid, "UTF-8" ) );
        if( data==null )
            return null;
        else {
            ParseResult result = parseResponse( data );
            if( result==null )
                return null;
            else if( "0".equals(result.getStatus()) ) {

                // save the settings
                saveMenuInfo();
                reconnectWifi();
                return successValue;
            }
            else return null;
        }
    }

    /**
     * Encodes the passphrase the same way setSsid does; on Status "0" it sends reconnectWifi but,
     * unlike setSsid, not saveMenuInfo.
     */
    protected static String setPassphrase( String passphrase ) {
        String data = httpGet("http://" + Util.getDeciceIP() + "/?custom=1&cmd=3004&str=" + Uri.encode( passphrase, "UTF-8" ));
        if (data==null)
            return null;
        else{
            ParseResult result = parseResponse(data);
            if (result==null)
                return null;
            if ("0".equals(result.getStatus())){
                reconnectWifi();
                return successValue;
            }
            else
                return null;
        }
    }

    /**
     * Joins the three strings with hyphens, without padding or encoding, so year Y, month M and
     * day D are sent as str=Y-M-D exactly as given.
     */
    protected static String setDate( String year, String month, String day ) {
        String data = httpGet( "http://" + Util.getDeciceIP() + "/?custom=1&cmd=3005&str="+ year +"-"+ month +"-"+ day );
        if( data==null )
            return null;
        else {
            ParseResult result = parseResponse( data );
            if( result==null )
                return null;
            else if( "0".equals(result.getStatus()) )
                return successValue;
            else return null;
        }
    }

    /**
     * Joins hour, minute and second with hyphens the same way setDate does, so "9", "5", "0"
     * become str=9-5-0.
     */
    protected static String setTime( String hour, String minute, String second ) {
        String data = httpGet( "http://" + Util.getDeciceIP() + "/?custom=1&cmd=3006&str="+
                                                                        hour + "-" + minute + "-" + second );
        if( data==null )
            return null;
        else {
            ParseResult result = parseResponse( data );
            if( result==null )
                return null;
            else if( "0".equals(result.getStatus()) )
                return successValue;
            else return null;
        }
    }

    /**
     * Is bracketed by setLiveView like setMovieRecordSize. The restore request is sent on each of
     * the three outcomes: no reply, unparsable reply and parsed reply. The time is parsed as an
     * integer after live view is switched off.
     */
    protected static String setPowerOffTime( String time ) {

        setLiveView(false);

        String data = httpGet( "http://" + Util.getDeciceIP() + "/?custom=1&cmd=3007&par=" + Integer.valueOf(time) );
        if( data==null ) {
            //must
            setLiveView(true);
            return null;
        }
        else {
            ParseResult result = parseResponse( data );
            if( result==null ) {
                //must
                setLiveView(true);
                return null;
            }
            else{
                //must
                setLiveView(true);
                if( "0".equals(result.getStatus()) )
                    return successValue;
                else return null;
            }
        }
    }

    /**
     * Has the same shape as setPowerOffTime, for cmd 3008.
     */
    protected static String setLanguage( String lang ) {

        setLiveView(false);

        String data = httpGet( "http://" + Util.getDeciceIP() + "/?custom=1&cmd=3008&par=" + Integer.valueOf(lang) );
        if( data==null ) {
            //must
            setLiveView(true);
            return null;
        }
        else {
            ParseResult result = parseResponse( data );
            if( result==null ) {
                //must
                setLiveView(true);
                return null;
            }
            else{
                //must
                setLiveView(true);
                if( "0".equals(result.getStatus()) )
                    return successValue;
                else return null;
            }
        }
    }

    /**
     * Is bracketed like setMovieRecordSize, for cmd 3009 with the value parsed as an integer.
     */
    protected static String setTvFormat( String format ) {

        setLiveView(false);

        String data = httpGet("http://" + Util.getDeciceIP() + "/?custom=1&cmd=3009&par=" + Integer.valueOf(format));
        if( data==null ) {
            //must
            setLiveView(true);
            return null;
        }
        else {
            ParseResult result = parseResponse( data );

            //must
            setLiveView(true);

            if( result != null && "0".equals(result.getStatus()) )
                return successValue;
            else return null;
        }
    }

    /**
     * Sends cmd 3010 with the storage text appended as given, with no integer parsing or encoding.
     */
    protected static String formatStorage( String storage ) {
        String data = httpGet( "http://" + Util.getDeciceIP() + "/?custom=1&cmd=3010&par=" + storage );
        if( data==null )
            return null;
        else {
            ParseResult result = parseResponse( data );
            if( result==null )
                return null;
            else if( "0".equals(result.getStatus()) )
                return successValue;
            else return null;
        }
    }

    /**
     * Sends cmd 3011 with no parameter, bracketed by setLiveView; the restore is sent on every
     * reply outcome before the status is checked.
     */
    protected static String resetSystem() {
        //must
        setLiveView(false);

        String data = httpGet( "http://" + Util.getDeciceIP() + "/?custom=1&cmd=3011" );
        if( data==null ) {
            //must
            setLiveView(true);
            return null;
        }
        else {
            ParseResult result = parseResponse( data );
            if( result==null ) {
                //must
                setLiveView(true);
                return null;
            }
            //must
            setLiveView(true);

            if( "0".equals(result.getStatus()) )
                return successValue;
            else return null;
        }
    }

    /**
     * Returns the reply's String text on Status "0".
     */
    protected static String getFwVersion() {
        String data = httpGet( "http://" + Util.getDeciceIP() + "/?custom=1&cmd=3012" );
        if( data==null )
            return null;
        else {
            ParseResult result = parseResponse( data );
            if( result==null )
                return null;
            else if( "0".equals(result.getStatus()) )
                return result.getString();
            else return null;
        }
    }

    /**
     * Sends cmd 3013 and returns successValue on Status "0"; no other reply data is used.
     */
    protected static String executeFwUpdate() {
        String data = httpGet( "http://" + Util.getDeciceIP() + "/?custom=1&cmd=3013" );
        if( data==null )
            return null;
        else {
            ParseResult result = parseResponse( data );
            if( result==null )
                return null;
            else {
                if( "0".equals(result.getStatus()) )
                    return successValue;
                else return null;
            }
        }
    }

    /**
     * Returns the Cmd-to-Status map, which parseResponse builds only when the cmd 3014 reply has
     * two or more Cmd elements; the Status field is not checked.
     */
    protected static Map getCurrentStatusMap() {
        String data = httpGet( "http://" + Util.getDeciceIP() + "/?custom=1&cmd=3014" );
        if( data==null )
            return null;
        else {
            ParseResult result = parseResponse( data );
            if( result==null )
                return null;
            return result.getDeviceStatusMap();
        }
    }

    /**
     * Writes the string's bytes, in the platform default charset, to fileName under
     * Util.device_list_path, replacing any existing file. Errors are printed and not reported to
     * the caller.
     */
    private static void writeDeviceListFile( String fileName, String file ) {

        try {
            File ieFile = new File(Util.device_list_path, fileName);
            FileOutputStream fos = new FileOutputStream(ieFile);
            fos.write(file.getBytes());
            fos.close();
        }
        catch( FileNotFoundException fex ) {
            fex.printStackTrace();
        }
        catch( IOException iox ) {
            iox.printStackTrace();
        }
    }

    /**
     * Sends cmd 3015 and parses the reply with parseFileListXml, the pull-parser path, not
     * parseResponse's ALLFile branch.
     */
    protected static ParseResult getFileList() {
        String data = httpGet( "http://" + Util.getDeciceIP() + "/?custom=1&cmd=3015" );
        if( data==null )
            return null;
        else {
            return parseFileListXml( data );
        }
    }

    /**
     * Uses fetchWithFixedTimeout, so the probe has 5000 ms connect and read limits and never posts
     * timeout codes to the handler. It returns successValue for Status "0" and the raw Status text
     * for any other status. It returns null when there is no reply, the XML fails to parse, or
     * Status is missing.
     */
    protected static String checkHeartbeat() {
        // Use fetch with fixed timeout
        String data = fetchWithFixedTimeout( "http://" + Util.getDeciceIP() + "/?custom=1&cmd=3016" );
        if( data==null ) {
            return null;
        }
        else {
            ParseResult result = parseResponse( data );
            if( result!=null ) {
                if( result.getStatus()!=null ) {
                    if( result.getStatus().equals("0") )
                        return successValue;
                    else {
                        return result.getStatus();
                    }
                }
                else
                    return null;
            }
            else
                return null;
        }
    }

    /**
     * Returns the Value text of cmd 3017 on Status "0".
     */
    protected static String getDiskFreeSpace() {
        String data = httpGet("http://" + Util.getDeciceIP() + "/?custom=1&cmd=3017");
        if( data == null )
            return null;
        else {
            ParseResult result = parseResponse( data );
            if( result==null )
                return null;
            else if( "0".equals(result.getStatus()) )
                return result.getValue();
            else return null;
        }
    }

    /**
     * Sends cmd 3018 with par 0 when NVTKitModel.isMacHotSpotAble is true and par 1 otherwise; the
     * reply is not read.
     */
    protected static void reconnectWifi() {

        if (NVTKitModel.isMacHotSpotAble){
            httpGet("http://"+Util.getDeciceIP()+"/?custom=1&cmd=3018&par=0");
        }else{
            httpGet("http://"+Util.getDeciceIP()+"/?custom=1&cmd=3018&par=1");
        }

    }

    /**
     * Returns the Value text of cmd 3019 on Status "0".
     */
    protected static String getBatteryStatus() {
        String data = httpGet( "http://" + Util.getDeciceIP() + "/?custom=1&cmd=3019" );
        if( data==null )
            return null;
        else {
            ParseResult result = parseResponse( data );
            if( result==null )
                return null;
            else {
                if( "0".equals(result.getStatus()) )
                    return result.getValue();
                else return null;
            }
        }
    }

    /**
     * Sends cmd 3021 and reports success on Status "0"; setSsid calls it before reconnectWifi.
     */
    protected static String saveMenuInfo() {
        String data = httpGet( "http://" + Util.getDeciceIP() + "/?custom=1&cmd=3021" );
        if( data==null )
            return null;
        else {
            ParseResult result = parseResponse( data );
            if( result==null )
                return null;
            else if( "0".equals(result.getStatus()) )
                return successValue;
            else return null;
        }
    }

    /**
     * Returns the Value text of cmd 3022 without checking Status, so a reply with a non-zero
     * status still yields its Value.
     */
    protected static String getHwCapability() {
        String data = httpGet( "http://" + Util.getDeciceIP() + "/?custom=1&cmd=3022" );
        if( data==null )
            return null;
        else {
            ParseResult result = parseResponse( data );
            if( result==null )
                return null;
            return result.getValue();
        }
    }

    /**
     * Sends cmd 3023 and reports success on Status "0".
     */
    protected static String removeLastUser() {
        String data = httpGet( "http://" + Util.getDeciceIP() + "/?custom=1&cmd=3023" );
        if( data==null )
            return null;
        else {
            ParseResult result = parseResponse( data );
            if( result==null )
                return null;
            else if( "0".equals(result.getStatus()) )
                return successValue;
            else return null;
        }
    }

    /**
     * Returns the Value text of cmd 3024 on Status "0".
     */
    protected static String getCardStatus() {
        String data = httpGet( "http://" + Util.getDeciceIP() + "/?custom=1&cmd=3024" );
        if( data==null )
            return null;
        else {
            ParseResult result = parseResponse( data );
            if( result==null )
                return null;
            else if( "0".equals(result.getStatus()) )
                return result.getValue();
            else return null;
        }
    }

    /**
     * Returns the String text of cmd 3026 on Status "0".
     */
    protected static String getFwUpdatePath() {
        String data = httpGet( "http://" + Util.getDeciceIP() + "/?custom=1&cmd=3026" );
        if( data==null )
            return null;
        else {
            ParseResult result = parseResponse(data);
            if( result==null )
                return null;
            else if( "0".equals(result.getStatus()) )
                return result.getString();
            else return null;
        }
    }

    /**
     * Sends cmd 3028 with the int style and returns the String text on Status "0" rather than
     * successValue.
     */
    protected static String setPipStyle( int style ) {
        String data = httpGet( "http://" + Util.getDeciceIP() + "/?custom=1&cmd=3028&par=" + style );
        if( data==null )
            return null;
        else {
            ParseResult result = parseResponse( data );
            if( result==null )
                return null;
            else if( "0".equals(result.getStatus()) )
                return result.getString();
            else return null;
        }
    }

    /**
     * Returns a map with keys "ssid" and "passphrase" from the cmd 3029 reply, without checking
     * Status. parseResponse reads SSID and PASSPHRASE only inside a LIST element, so a reply
     * without LIST gives a map whose values come from unset fields.
     */
    protected static Map getWifiConfig() {
        String data = httpGet( "http://" + Util.getDeciceIP() + "/?custom=1&cmd=3029" );
        if( data==null )
            return null;
        else {
            ParseResult result = parseResponse( data );
            if( result==null )
                return null;
            Map wifiConfig = new HashMap();
            wifiConfig.put( "ssid", result.getSSID() );
            wifiConfig.put( "passphrase", result.getPASSPHRASE() );
            return wifiConfig;
        }
    }

    /**
     * Returns the whole ParseResult of cmd 3030; its index and info lists come from
     * parseResponse's LIST branch and hold only entries with Type "4".
     */
    protected static ParseResult getRecSizeList() {
        String data = httpGet( "http://" + Util.getDeciceIP() + "/?custom=1&cmd=3030" );
        if( data==null )
            return null;
        else {
            return parseResponse( data );
        }
    }

    /**
     * Sends cmd 3031 with a fixed str value and builds a map from each Item's Cmd text to a map
     * from option Index to option Id. Keys below 10 get a leading "0", so "3" becomes "03" and
     * sorts before "12"; this ordering holds for indexes up to 99. Returns null when there is no
     * reply or the XML does not parse.
     */
    protected static TreeMap getMenuOptions(){
        String data = httpGet( "http://" + Util.getDeciceIP() + "/?custom=1&cmd=3031&str=11223344" );
        if( data==null )
            return null;
        else {
            TreeMap<String, TreeMap> menuMap = new TreeMap<>();
            DocumentBuilder builder = null;
            try {
                builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                StringReader reader = new StringReader(data);
                InputSource inputSource = new InputSource(reader);
                Document document = builder.parse(inputSource);
                NodeList parentItemList = document.getElementsByTagName("Item");
                int parentItemListLength = parentItemList.getLength();
                if (parentItemListLength > 0){
                    // The j-th Item is paired with the j-th Cmd anywhere in the document, so the
                    // Cmd elements must appear in the same order as the Items.
                    for (int j=0 ; j < parentItemListLength ; j++){
                        // Item > MenuList > Option #
                        TreeMap<String, String> menuIdMap = new TreeMap<>();
                        // One Index-to-Id map per Item collects the options of all its MenuList
                        // elements; an Index that repeats overwrites the earlier Id.
                        Element childItemElement = (Element) parentItemList.item(j);
                        NodeList parentMenuList = childItemElement.getElementsByTagName("MenuList");
                        int parentMenuListLength = parentMenuList.getLength();
                        if (parentMenuListLength > 0){
                            for(int k=0; k < parentMenuListLength; k++){
                                Element childMenuElement = (Element) parentMenuList.item(k);
                                NodeList optionList = childMenuElement.getElementsByTagName("Option");
                                int optionListLength = optionList.getLength();
                                if (optionListLength > 0){
                                    for (int l=0 ; l < optionListLength ; l++){
                                        // Integer.valueOf throws NumberFormatException on a
                                        // non-numeric Index, which is not caught here. The l-th
                                        // Index and Id under the MenuList are paired with the l-th
                                        // Option by position.
                                        if(Integer.valueOf(childMenuElement.getElementsByTagName("Index").item(l).getTextContent()) >= 10){
                                            menuIdMap.put(childMenuElement.getElementsByTagName("Index").item(l).getTextContent(),
                                                    childMenuElement.getElementsByTagName("Id").item(l).getTextContent());
                                        } else{
                                            menuIdMap.put("0" + childMenuElement.getElementsByTagName("Index").item(l).getTextContent(),
                                                    childMenuElement.getElementsByTagName("Id").item(l).getTextContent());
                                        }
                                    }
                                }
                            }
                        }
                        // add menu-map to return object
                        menuMap.put(document.getElementsByTagName("Cmd").item(j).getTextContent(), menuIdMap);
                    }
                }
                // Reached after all Items are read; an empty map comes back when the reply has no
                // Item elements.
                return menuMap;
            } catch (ParserConfigurationException pcex) {
                pcex.printStackTrace();
            } catch (SAXException sax) {
                sax.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Encodes the SSID and passkey separately and joins them with a colon. Because Uri.encode
     * turns a colon into %3A, the separator cannot be confused with the values: SSID "my net" and
     * key "a:b" give str=my%20net:a%3Ab. Success requires Status "0".
     */
    protected static String setWifiCredentials( String ssid, String passkey ) {
        String encodedSsid = Uri.encode( ssid, "UTF-8" );
        String encodedPasskey = Uri.encode( passkey, "UTF-8" );
        String credentials = encodedSsid + ":" + encodedPasskey;
        String data = httpGet("http://" + Util.getDeciceIP() + "/?custom=1&cmd=3032&str=" + credentials);
        if( data==null )
            return null;
        else {
            ParseResult result = parseResponse(data);
            if( result==null )
                return null;
            else if( "0".equals(result.getStatus()) )
                return successValue;
            else return null;
        }
    }

    /**
     * Sends cmd 3033 with par 1 for station true and par 0 for false; success requires Status "0".
     */
    protected static String setStationMode( boolean station ) {
        String data = null;
        if( station ) {
            data = httpGet("http://" + Util.getDeciceIP() + "/?custom=1&cmd=3033&par=1");
        }
        else {
            data = httpGet("http://" + Util.getDeciceIP() + "/?custom=1&cmd=3033&par=0");
        }
        if( data==null )
            return null;
        else {
            ParseResult result = parseResponse(data);
            if( result==null )
                return null;
            else if( "0".equals(result.getStatus()) )
                return successValue;
            else return null;
        }
    }

    /**
     * Sends cmd 3035; null comes back for no reply, unparsable XML, a missing Status, or any
     * Status other than "0".
     */
    protected static String openAppSession() {
        String data = httpGet( "http://" + Util.getDeciceIP() + "/?custom=1&cmd=3035" );
        if( data==null ) {
            return null;
        }
        else {
            ParseResult result = parseResponse( data );
            if( result==null )
                return null;
            else {
                if( result.getStatus()==null )
                    return null;
                else if( result.getStatus().equals("0") ) {
                    return successValue;
                }
                else
                    return null;
            }
        }
    }

    /**
     * Sends cmd 3036 and reports success on Status "0".
     */
    protected static String closeAppSession() {
        String data = httpGet( "http://" + Util.getDeciceIP() + "/?custom=1&cmd=3036" );
        if( data==null )
            return null;
        else {
            ParseResult result = parseResponse( data );
            if( result==null )
                return null;
            else if( "0".equals(result.getStatus()) )
                return successValue;
            else return null;
        }
    }

    /**
     * Returns the Value text of cmd 3037 on Status "0".
     */
    protected static String getModeStatus() {
        String data = httpGet( "http://" + Util.getDeciceIP() + "/?custom=1&cmd=3037" );
        if( data==null )
            return null;
        else {
            ParseResult result = parseResponse( data );
            if( result==null )
                return null;
            else if( "0".equals(result.getStatus()) )
                return result.getValue();
            else return null;
        }
    }

    /**
     * Appends par as str without encoding, so the caller has to pass text that is already safe in
     * a URL query; on Status "0" it returns the String text.
     */
    protected static String setAutoGpsInterval( String par ) {
        String data = httpGet( "http://" + Util.getDeciceIP() + "/?custom=1&cmd=3039&str=" + par );
        if( data==null )
            return null;
        else {
            ParseResult result = parseResponse( data );
            if( result==null )
                return null;
            else if( "0".equals(result.getStatus()) ) {
                return result.getString();
            }
            else return null;
        }
    }

    /**
     * Appends the thumbnail query to url, so url must be a file address without its own query
     * string. The return expression is evaluated before the finally block runs, so the connection
     * manager shuts down only after decodeStream has read the stream. Undecodable data, IO errors
     * and protocol errors all give null.
     */
    protected static Bitmap getThumbnail( String url ) {
        HttpGet httpGet = new HttpGet( url + "?custom=1&cmd=4001" );
        HttpClient httpClient = new DefaultHttpClient();
        try {
            HttpResponse httpResponse = httpClient.execute( httpGet );
            InputStream inputStream = httpResponse.getEntity().getContent();
            if( inputStream == null )
                return null;
            return BitmapFactory.decodeStream( inputStream );
        }
        catch( ClientProtocolException cpe ) {
            cpe.printStackTrace();
        }
        catch( IOException ioe ) {
            ioe.printStackTrace();
        }
        finally {
            // Closes the connection and its stream.
            httpClient.getConnectionManager().shutdown();
        }
        return null;
    }

    /**
     * Opens url with HttpURLConnection instead of HttpClient and decodes the body only on response
     * code 200. Any other code, any exception (logged with the url) or undecodable data gives
     * null. The connection is disconnected in finally, after decoding.
     */
    protected static Bitmap downloadThumbnail( String url ) {
        URL imageUrl = null;
        HttpURLConnection con = null;
        try {
            imageUrl = new URL( url );
            con = ( HttpURLConnection ) imageUrl.openConnection();
            if( con.getResponseCode()==200 ) {
                InputStream in = con.getInputStream();
                if ( in != null ) {
                    // request successful
                    return BitmapFactory.decodeStream(in);
                }
            }
        }
        catch( Exception e ) {
            Log.e( "getThumbnailImageFromURL", "Error downloading image from " + url) ;
        } finally {
            if( con!=null )
                con.disconnect();
        }
        return null;
    }

    /**
     * Sends cmd 4003 to the device with url appended after str= as given, without encoding; unlike
     * getFileInfo, url here is a parameter, not the base address.
     */
    protected static String deleteFile( String url ) {
        String data = CameraCommands.httpGet( "http://" + Util.getDeciceIP() + "/?custom=1&cmd=4003&str=" + url );
        if( data==null ) {
            return null;
        }
        else {
            ParseResult result = parseResponse( data );
            if( result==null )
                return null;
            else if( "0".equals(result.getStatus()) )
                return successValue;
            else return null;
        }
    }

    /**
     * Sends cmd 4004 and reports success on Status "0".
     */
    protected static String deleteAllFiles() {
        String data = httpGet("http://" + Util.getDeciceIP() + "/?custom=1&cmd=4004");
        if( data==null ) {
            return null;
        }
        else {
            ParseResult result = parseResponse( data );
            if( result==null )
                return null;
            else if( "0".equals(result.getStatus()) )
                return successValue;
            else return null;

        }
    }

    /**
     * Uses url as the base address, adds the cmd 4005 query, and returns the String text on Status
     * "0".
     */
    protected static String getFileInfo(String url) {
        String data = CameraCommands.httpGet( url + "?custom=1&cmd=4005");
        if (data == null){
            return null;
        } else {
            ParseResult result = parseResponse( data );
            if( result==null )
                return null;
            else if( "0".equals(result.getStatus()) )
                return result.getString();
            else return null;
        }
    }

    /**
     * Uses url as the base address and adds the cmd 4007 query with par=0. Without a reply it
     * returns a new NVTKitGPSFile with "status" mapped to "-1000"; that key is lowercase, while
     * parsed replies store "Status". With a reply it logs it and returns parseGpsFile's result,
     * which is null when the XML does not parse.
     */
    protected static NVTKitGPSFile getGpsFile( String url ) {
        String data = CameraCommands.httpGet( url + "?custom=1&cmd=4007&par=0");
        NVTKitGPSFile gpsFile = new NVTKitGPSFile();
        if (data == null) { // just return -1000 data
            gpsFile.put( "status", "-1000" );
            return gpsFile;
        } else {
            Log.e( "4007", data );
            return parseGpsFile( data );
        }
    }


    /**
     * Stores the listener that sendHeartbeat calls when a write fails; it must be set before such
     * a failure, or that path throws NullPointerException.
     */
    public static void setHeartbeatModel (SocketHBModel model) {
        heartbeatModel = model;
    }
}
