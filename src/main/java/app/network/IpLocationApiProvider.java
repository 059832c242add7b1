/*
 * Supplies the ipLocationApi value. invoke reads the Retrofit held in ApiServiceHolder.ipRetrofit,
 * building it first if needed, and asks it to create an IpLocationService implementation.
 */
package app.network;

import com.elrenix.tvplayer.api.IpLocationService;

import retrofit2.Retrofit;

public final class IpLocationApiProvider extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public static final IpLocationApiProvider INSTANCE = new IpLocationApiProvider(0);

    public IpLocationApiProvider(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke() {
        Object value = ApiServiceHolder.ipRetrofit.getValue();
        return (IpLocationService) ((Retrofit) value).create(IpLocationService.class);
    }
}
