/*
 * Stores a default message instance, after passing it to Checks.checkNotNull with an error text,
 * and the g1_2 obtained once from it through g(c0_2.GET_PARSER); memoizedSize starts at -1.
 */
package app.protobuf;

import com.google.protobuf.c0_2;
import com.google.protobuf.d0_2;
import com.google.protobuf.g1_2;

import checks.Checks;

import transport.MessageCodec;

public final class ProtoParser implements MessageCodec
{
  public final com.google.protobuf.b_2 defaultInstance;
  public final g1_2 parser;

  public static final ThreadLocal cache = new ThreadLocal();
  public final int memoizedSize;

  public ProtoParser(d0_2 defaultInstance) {
    Checks.checkNotNull(defaultInstance, "defaultInstance cannot be null");
    this.defaultInstance = defaultInstance;
    parser =
        ((g1_2) defaultInstance.g(c0_2.GET_PARSER));
    memoizedSize = -1;
  }

}
