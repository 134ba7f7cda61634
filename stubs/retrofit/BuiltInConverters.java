// Stands in for retrofit2.BuiltInConverters (package-private there): declines, so the one retrofit2.Retrofit.Builder adds itself serves.
package retrofit;

public final class BuiltInConverters extends retrofit2.Converter.Factory {
}
