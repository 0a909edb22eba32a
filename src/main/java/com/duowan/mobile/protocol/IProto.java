package com.duowan.mobile.protocol;

/**
 * 协议的通用接口定义
 */
public interface IProto {
  /**
   * 获取协议的类型
   *
   * @return 协议类型
   */
  Object getUri();

  /**
   * 协议类型的枚举
   */
  enum ProtoKind {
    //未知具体类型的协议
    Unknown,

    /**
     * 异步协议
     */
    Async,

  }

  /**
   * 空的协议，类型Unknown
   */
  IProto UnknownProto = new IProto() {
    // Always reports ProtoKind.Unknown as its URI, never a protocol-specific value.
    @Override
    public final Object getUri() {
      return ProtoKind.Unknown;
    }
  };
}
