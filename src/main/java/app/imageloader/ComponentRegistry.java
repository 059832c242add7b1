/*
 * Keeps five lists of image-loading components as public final fields: interceptors, plus mapper,
 * keyer and fetcher-factory entries paired with the Class each applies to, plus decoder factories.
 * The registry itself has no add methods. A Builder starts from an existing registry, fills its
 * own ArrayLists through s_2.c0, and appends new pairs to those lists.
 */
package app.imageloader;

import a4.s_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the interceptor, mapper, fetcher, decoder and keyer lists of a loader. The no-argument
 * constructor passes kotlin.collections.CollectionsKt.emptyList() for all five.
 */
public final class ComponentRegistry {
    /**
     * Holds pairs of a fetcher factory and its Class, taken from the fourth constructor argument
     * and appended to by Builder.addDecoderFactory.
     */
    public final List<kotlin.Pair<coil.fetch.Fetcher.Factory<? extends Object>, Class<? extends Object>>> decoderFactories;
    /**
     * Holds pairs of a keyer and its Class, taken from the third constructor argument.
     */
    public final List<kotlin.Pair<coil.key.Keyer<? extends Object>, Class<? extends Object>>> fetcherFactories;
    public final List<coil.intercept.Interceptor> interceptors;
    /**
     * Holds decoder factories, taken from the fifth constructor argument.
     */
    public final List<coil.decode.Decoder.Factory> keyers;
    public final List<kotlin.Pair<coil.map.Mapper<? extends Object, ? extends Object>, Class<? extends Object>>> mappers;

    /**
     * Mutable side of the registry: its raw ArrayLists are filled from the given registry, and the
     * add methods only touch these lists.
     */
    public static final class Builder {
        public final ArrayList decoderFactories;
        public final ArrayList fetcherFactories;
        public final ArrayList interceptors;
        public final ArrayList keyers;
        public final ArrayList mappers;

        public Builder(ComponentRegistry componentRegistry) {
            this.interceptors = s_2.c0(componentRegistry.interceptors);
            this.mappers = s_2.c0(componentRegistry.mappers);
            this.fetcherFactories = s_2.c0(componentRegistry.fetcherFactories);
            this.decoderFactories = s_2.c0(componentRegistry.decoderFactories);
            this.keyers = s_2.c0(componentRegistry.keyers);
        }

        /**
         * Wraps the fetcher factory and its Class in one Pair and appends it to decoderFactories.
         */
        public final void addDecoderFactory(coil.fetch.Fetcher.Factory factory, Class type) {
            this.decoderFactories.add(new kotlin.Pair(factory, type));
        }

        /**
         * ArrayList.add accepts duplicates, so adding the same mapper and Class twice stores two
         * entries.
         */
        public final void addMapper(coil.map.Mapper mapper, Class type) {
            this.mappers.add(new kotlin.Pair(mapper, type));
        }
    }

    public ComponentRegistry() {
        this(kotlin.collections.CollectionsKt.emptyList(), kotlin.collections.CollectionsKt.emptyList(), kotlin.collections.CollectionsKt.emptyList(), kotlin.collections.CollectionsKt.emptyList(), kotlin.collections.CollectionsKt.emptyList());
    }

    /**
     * Arguments come in the order interceptors, mappers, keyers, fetcher factories, decoder
     * factories. They land in the fields interceptors, mappers, fetcherFactories, decoderFactories
     * and keyers, in that order. Each list is kept by reference after an unchecked cast, so later
     * changes the caller makes to a list show through the registry.
     */
    public ComponentRegistry(List<? extends coil.intercept.Interceptor> list,
            List<? extends kotlin.Pair<? extends coil.map.Mapper<? extends Object, ? extends Object>, ? extends Class<? extends Object>>> list2,
            List<? extends kotlin.Pair<? extends coil.key.Keyer<? extends Object>, ? extends Class<? extends Object>>> list3,
            List<? extends kotlin.Pair<? extends coil.fetch.Fetcher.Factory<? extends Object>, ? extends Class<? extends Object>>> list4,
            List<? extends coil.decode.Decoder.Factory> list5) {
        this.interceptors = (List<coil.intercept.Interceptor>) list;
        this.mappers = (List<kotlin.Pair<coil.map.Mapper<? extends Object, ? extends Object>, Class<? extends Object>>>) (List) list2;
        this.fetcherFactories = (List<kotlin.Pair<coil.key.Keyer<? extends Object>, Class<? extends Object>>>) (List) list3;
        this.decoderFactories = (List<kotlin.Pair<coil.fetch.Fetcher.Factory<? extends Object>, Class<? extends Object>>>) (List) list4;
        this.keyers = (List<coil.decode.Decoder.Factory>) list5;
    }
}
