/*
 * Supplies an IP and port for a socket server, taken from a list that is downloaded over HTTP as
 * XML and held in static fields shared by every instance. getIpPort stores the listener, then
 * picks from the list already held or downloads and parses it first; each branch here ends in one
 * onSuccess or onFail on that listener. A chosen entry stays current until deleteCurrentIpPort
 * removes it, and once the list is empty the next request downloads it again.
 */
package air.com.wuba.bangbang.common.login.proxy;

import air.com.wuba.bangbang.common.login.LoginException;
import air.com.wuba.bangbang.common.utils.http.HttpCacheUtil;
import air.com.wuba.bangbang.common.utils.http.HttpClient;
import air.com.wuba.bangbang.common.utils.http.HttpResponse;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.Header;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * socket服务器ip和端口生成工具
 */
class SocketServerIpPortGenerator {
    /**
     * Static, so a list parsed by one generator is reused by later ones; null or empty makes
     * loadRemoteXML download it.
     */
    private static List<IPData> mIPDataList = null;
    /**
     * Index of the entry handed out last; -1 means none is chosen, so the next call draws one at
     * random.
     */
    private static int mCurrentIndex = -1;
    /**
     * The HTTP callbacks report to whichever listener is stored here when they run.
     */
    private OnResultListenner mListenner;

    public SocketServerIpPortGenerator() {
    }

    /**
     * 生成ip和端口
     * 
     * @param listenner
     */
    public void getIpPort(OnResultListenner listenner) {
        mListenner = listenner;
        loadRemoteXML();
    }

    private void loadRemoteXML() {
        // 如果上一次缓存数据还未删除，则从缓存数据取
        if (mIPDataList != null && mIPDataList.size() > 0) {
            randomIpPort();
        } else {
            HttpClient httpClient = new HttpClient(true);
            httpClient.get("http://im.example/server/server_new.xml",
                    new HttpResponse() {
                        @Override
                        public void onSuccess(int httpStatus, Header[] headers,
                                byte[] responseBody) {
                            try {
                                String xml = new String(responseBody);
                                // Any parse failure, including a missing or non-numeric port, ends
                                // in onFail and leaves the list unassigned.
                                mIPDataList = analysisServerXML(xml);
                            } catch (Exception e) {
                                mListenner.onFail(new LoginException(2));
                                return;
                            }
                            randomIpPort();
                        }

                        @Override
                        public void onFailure(int httpStatus, Header[] headers,
                                byte[] responseBody, Throwable error) {
                            mListenner.onFail(new LoginException(2));
                        }
                    });
        }
    }

    private void randomIpPort() {
        if (mIPDataList != null && mIPDataList.size() > 0) {
            // Drawn only when no index is held, so repeated calls return the same server until it
            // is deleted; with 3 entries nextInt(3) gives 0, 1 or 2.
            if (mCurrentIndex < 0) {
                mCurrentIndex = new Random()
                        .nextInt(mIPDataList.size());
            }

            // 返回地址
            IPData ipData = mIPDataList.get(mCurrentIndex);
            mListenner.onSuccess(ipData.ip, ipData.port);
        } else {
            mListenner.onFail(new LoginException(2));
        }
    }

    /**
     * 删除掉当前的ip和端口
     */
    public void deleteCurrentIpPort() {
        if (mIPDataList != null) {
            if (mCurrentIndex >= 0 && mCurrentIndex < mIPDataList.size()) {
                // Removing shifts later entries down, so the index is reset rather than reused; of
                // 3 entries, deleting index 1 leaves 2, and the next call draws 0 or 1.
                mIPDataList.remove(mCurrentIndex);
                mCurrentIndex = -1;
            }

            // 如果ip表中无ip地址时，删除文件缓存
            if (mIPDataList.size() == 0) {
                // Runs only once every server has been discarded, clearing HttpCacheUtil's entry
                // for the address the list is downloaded from.
                HttpCacheUtil.delCache("http://im.example/server/server_new.xml");
            }
        }
    }

    /**
     * 解析服务器XML
     * 
     * @throws Exception
     */
    private List<IPData> analysisServerXML(String xml) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // 禁止DOCTYPE，防止外部实体注入；解析器不支持时忽略
        try {
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException ignored) {
        }
        factory.setExpandEntityReferences(false);
        DocumentBuilder builder = factory.newDocumentBuilder();
        ByteArrayInputStream bytes = new ByteArrayInputStream(xml.getBytes());
        Document doc = builder.parse(bytes);
        List<IPData> ipList = new ArrayList<IPData>();

        NodeList nlList = doc.getElementsByTagName("node");
        for (int i = 0; i < nlList.getLength(); i++) {
            Element item = (Element) nlList.item(i);
            // Reads the ip and port attributes of each node element; an empty or non-numeric port
            // makes Integer.valueOf throw NumberFormatException, which aborts the whole parse.
            IPData ipItem = new IPData(item.getAttribute("ip"),
                    Integer.valueOf(item.getAttribute("port")));
            ipList.add(ipItem);
        }
        // 将节点表乱序存储
        Collections.shuffle(ipList);
        return ipList;
    }

    class IPData {
        public final String ip;
        public final int port;

        IPData(String ip, int port) {
            this.ip = ip;
            this.port = port;
        }
    }

    interface OnResultListenner {
        public void onSuccess(String ip, int port);

        public void onFail(LoginException exception);
    }
}
