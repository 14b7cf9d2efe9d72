package css.values.xmlcodec;

/**
 * 资源监听者接口。接收文档中读取到的资源项。
 */
interface ResourceListener extends XmlEventListener {

    /**
     * 资源回调。
     * @param resourceId 资源标识号
     * @param bytes 二进制资源字节
     */
    void onResource(int resourceId, byte[] bytes);

}
