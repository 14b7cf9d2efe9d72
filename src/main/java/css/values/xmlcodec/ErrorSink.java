package css.values.xmlcodec;

/**
 * 错误汇接口。
 */
interface ErrorSink {

}
