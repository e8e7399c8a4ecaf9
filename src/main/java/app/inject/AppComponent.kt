/*
 * Builds the application's object graph in one pass and hands finished objects out through
 * accessor methods. The constructor receives the modules, holders and the ObreZoApplication, and
 * the init block turns them into ValueProvider bindings, most of them wrapped with
 * CachingProvider.of. Each binding is built from bindings assigned before it: dependencyProvider5,
 * derived from the application, sits at the root, and obreZoServiceProvider, logHolderProvider and
 * scopeProviderProvider feed many later nodes. The init block calls initialize, initialize2 and
 * initialize3 in that order, and then assigns a last group of vals. Each accessor calls get() on
 * one field, casts the result, and either returns it or wraps it in a new object.
 */
package app.inject

import a1.ServiceFactory

import app.injection.DependencyProvider

import af.FeatureFactory

import androidx.lifecycle.j1_2

import b5.ApplicationModule

import app.core.TaggedEntry
import app.core.TaggedHolder
import app.core.TaggedHolder2
import app.core.TaggedHolder3

import com.obrezo.app.ObreZoApplication

import channels.SourceHolder

import app.coroutines.IntervalFactory

import skip.SkipRepository

import ex.CachingProvider
import ex.ValueProvider

import ff.SetFactory

import app.core6.MultiTypeWrapper

import gc.ContentFactory

import gi.TripleFactory
import gi.ValueFactory

import hf.ComboFactory

import hg.ListFactory

import ii.ObreZoService

import radioshows.ChainFactory

import app.core2.ComponentDispatcher

import kb.ExtraHolder

import lg.LogHolder

import mb.Sentinel

import mh.ScopeProvider

import mm.CollectionFactory
import mm.MapFactory
import mm.PlaybackManagerWrapper
import mm.PlaybackWrapper
import mm.StreamFactory

import app.core3.ModuleWrapper
import app.core3.WrapperFactory

import app.core4.ComponentHolder
import app.core4.HandlerFactory
import app.core4.RouterFactory

import o.BuilderFactory

import oo.CustomViewInflater

import ov.ScopedA
import ov.ScopedB

import ow.IntFactory

import pg.ResultHolder

import pl.GroupFactory
import pl.ResultCache
import pl.SourceCache

import app.di.AppServiceProvider
import app.di.CompositeA
import app.di.CompositeB
import app.di.CompositeC
import app.di.CompositeD
import app.di.CompositeE
import app.di.CompositeF
import app.di.CompositeG
import app.di.CompositeH
import app.di.CompositeI
import app.di.CompositeK
import app.di.CompositeM
import app.di.CompositeN
import app.di.CompositeP
import app.di.CompositeS
import app.di.DataServiceProvider
import app.di.LinkedFactory
import app.di.ModuleProviderFactory
import app.di.ProviderFactory

import qu.ProvisionChecks

import rb.ConfigHolder

import sb.CacheFactory
import sb.DatabaseHolder
import sb.ScopedFactory
import sb.SessionHolder

import tg.SettingsHolder

import ub.BindingWrapper
import ub.ProviderWrapper

import ws.ListenerFactory

import x0.KeyFactory

import outcome.EventBus

import zg.PlaybackControl
import zg.PlaybackManager

import zm.ScopeWrapper
import zm.TimedFactory

/**
 * Wires the application's dependency graph. Bindings are created in the constructor and in
 * [initialize], [initialize2] and [initialize3], in dependency order.
 */
class AppComponent(
    inflaterModule1: CustomViewInflater,
    scopedAModule1: ScopedA,
    scopedAModule2: ScopedA,
    scopedBModule1: ScopedB,
    intModule1: IntFactory,
    scopedBModule2: ScopedB,
    intModule2: IntFactory,
    inflaterModule2: CustomViewInflater,
    scopedAModule3: ScopedA,
    scopedBModule3: ScopedB,
    intModule3: IntFactory,
    inflaterModule3: CustomViewInflater,
    scopedAModule4: ScopedA,
    compositeK: CompositeK,
    intModule4: IntFactory,
    inflaterModule4: CustomViewInflater,
    scopedAModule5: ScopedA,
    compositeM: CompositeM,
    scopedAModule6: ScopedA,
    scopedBModule4: ScopedB,
    scopedBModule5: ScopedB,
    intModule5: IntFactory,
    scopedAModule7: ScopedA,
    scopedBModule6: ScopedB,
    intModule6: IntFactory,
    scopedAModule8: ScopedA,
    inflaterModule5: CustomViewInflater,
    scopedBModule7: ScopedB,
    inflaterModule6: CustomViewInflater,
    scopedAModule9: ScopedA,
    configHolder: ConfigHolder,
    inflaterModule7: CustomViewInflater,
    sessionHolder: SessionHolder,
    databaseHolder: DatabaseHolder,
    inflaterModule8: CustomViewInflater,
    application: ObreZoApplication
) {
    /**
     * Each lateinit field is assigned only inside initialize, initialize2 or initialize3. Reading
     * one before its method has run throws UninitializedPropertyAccessException. A second call to
     * that method assigns a new object, and any consumer that captured the earlier object keeps
     * the old one.
     */
    lateinit var compositeC5: ValueProvider
    lateinit var providerWrapper1: ProviderWrapper
    lateinit var dependencyProvider2: DependencyProvider
    lateinit var scopedB8: ValueProvider
    lateinit var compositeF1: ValueProvider
    lateinit var contentFactoryProvider: ValueProvider
    lateinit var featureFactory2: ValueProvider
    lateinit var featureFactory18: ValueProvider
    /**
     * Holds an IntFactory built on scopedAModule6, and eventBus() casts its get() result to
     * EventBus. Because it is assigned in initialize2, eventBus() works only once that call has
     * completed.
     */
    lateinit var eventBusProvider: ValueProvider
    lateinit var customViewInflater14: ValueProvider
    lateinit var scopedA12: ValueProvider
    lateinit var compositeH1: ValueProvider
    lateinit var scopedA27: ValueProvider
    lateinit var bindingWrapper0: ValueProvider
    lateinit var wrapperFactory28: ValueProvider
    lateinit var customViewInflater12: ValueProvider
    lateinit var appServiceProvider8: ValueProvider
    lateinit var providerFactory1: ValueProvider
    lateinit var appServiceProvider24: ValueProvider
    lateinit var dependencyProvider18: ValueProvider
    lateinit var compositeP4: ValueProvider
    lateinit var appServiceProvider15: ValueProvider
    lateinit var appServiceProvider17: ValueProvider
    lateinit var providerWrapperProvider: ValueProvider
    lateinit var comboFactory2: ValueProvider
    lateinit var featureFactory12: ValueProvider
    lateinit var componentHolderProvider: ValueProvider
    lateinit var appServiceProvider23: ValueProvider
    lateinit var linkedFactory15: ValueProvider
    lateinit var providerFactory6: ValueProvider
    lateinit var dependencyProvider12: ValueProvider
    lateinit var mapFactory2: ValueProvider
    lateinit var linkedFactory8: ValueProvider
    lateinit var featureFactory6: ValueProvider
    lateinit var scopedB18: ValueProvider
    lateinit var listFactoryProvider: ValueProvider
    lateinit var scopedA18: ValueProvider
    lateinit var compositeF3: ValueProvider
    lateinit var dependencyProvider10: ValueProvider
    lateinit var linkedFactory19: ValueProvider
    /**
     * A plain LinkedFactory, not wrapped with CachingProvider.of, assigned in initialize. The same
     * instance is read by providerFactory12 in initialize and by linkedFactory15 in initialize3,
     * so initialize3 has to run after initialize.
     */
    lateinit var linkedFactory24: LinkedFactory
    lateinit var tripleFactory2: ValueProvider
    lateinit var compositeA1: ValueProvider
    lateinit var compositeH0: ValueProvider
    lateinit var scopedA17: ValueProvider
    lateinit var compositeG0: ValueProvider
    lateinit var streamFactory1: ValueProvider
    lateinit var featureFactory14: ValueProvider
    lateinit var timedFactory0: TimedFactory
    /**
     * initialize assigns featureFactory4, dependencyProvider3, tripleFactory1 and groupFactory.
     * initialize2 combines them into mapFactory and collectionFactory and then passes all of them
     * to contentFactoryProvider, which requires initialize to run first. StreamFactory in
     * initialize2 also receives featureFactory4.
     */
    lateinit var featureFactory4: FeatureFactory
    lateinit var dependencyProvider3: DependencyProvider
    lateinit var tripleFactory1: TripleFactory
    lateinit var groupFactory: GroupFactory
    lateinit var mapFactory: MapFactory
    lateinit var collectionFactory: CollectionFactory
    val self: AppComponent = this
    /**
     * Has an initializer, and property initializers run in textual order before the init block, so
     * this provider already exists when init starts. The whole graph passes this one object
     * around, so every binding that takes sentinelProvider receives the same instance.
     */
    val sentinelProvider: ValueProvider = CachingProvider.of(Sentinel.INSTANCE)
    /**
     * Each val from here on has no initializer and must be assigned exactly once in the init
     * block; the compiler rejects a path that skips or repeats an assignment. Several names do not
     * match the object they hold. For example, logHolderProvider holds a CompositeN, so check the
     * init block rather than the name.
     */
    val intFactory17: ValueProvider
    /**
     * Wraps ApplicationBindingFactory around the value that ApplicationModule.create returns for
     * the application. dependencyProvider5 is built from it, and componentHolderProvider in
     * initialize3 takes it directly.
     */
    val applicationProvider: ValueProvider
    /**
     * Built from applicationProvider alone, then passed to a large share of the graph, both
     * directly and through bindings such as linkedFactory20, appServiceProvider22, linkedFactory23
     * and featureFactory23. It therefore has to be among the first assignments.
     */
    val dependencyProvider5: ValueProvider
    val linkedFactory20: ValueProvider
    val appServiceProvider22: ValueProvider
    val lifecycleFactory13: ValueProvider
    val appServiceProvider29: ValueProvider
    val setFactory1: ValueProvider
    val scopedFactory1: ValueProvider
    val featureFactory23: ValueProvider
    val featureFactory25: FeatureFactory
    val dependencyProvider29: DependencyProvider
    val linkedFactory25: ValueProvider
    val scopedB20: ValueProvider
    val linkedFactory23: ValueProvider
    val linkedFactory26: ValueProvider
    val customViewInflater8: ValueProvider
    val comboFactory5: ValueProvider
    val mapFactory5: ValueProvider
    val groupFactory2: ValueProvider
    val appServiceProvider25: AppServiceProvider
    val listenerFactoryProvider: ValueProvider
    val setFactory4: ValueProvider
    val collectionFactory11: ValueProvider
    val compositeG3: ValueProvider
    val linkedFactory28: LinkedFactory
    val componentDispatcherProvider: ValueProvider
    val cacheFactory0: ValueProvider
    val valueFactory5: ValueProvider
    val streamFactory2: ValueProvider
    val taggedHolder3Key24: ValueProvider
    /**
     * Despite the name, this holds a ScopedB built from scopedAModule1. sourceCache() and
     * resultCache() cast its get() result to ExtraHolder, and many bindings, from compositeA2 down
     * to compositeEProvider, take it as an input.
     */
    val extraHolderProvider: ValueProvider
    val groupFactory3: ValueProvider
    val linkedFactory21: ValueProvider
    val collectionFactory6: ValueProvider
    val compositeI3: ValueProvider
    val providerFactory13: ValueProvider
    val featureFactory9: ValueProvider
    val obreZoServiceProvider: ValueProvider
    val dependencyProvider15: ValueProvider
    /**
     * Holds a CompositeG built on inflaterModule2. sourceCache() casts its get() result to
     * SourceHolder, so that cast throws ClassCastException unless this CompositeG yields a
     * SourceHolder. collectionFactory8, mapFactory3, resultHolderProvider, collectionFactory1,
     * streamFactory1 and tripleFactory1 read it.
     */
    val sourceHolderProvider: ValueProvider
    val taggedHolder3Key23: ValueProvider
    val compositeB2: ValueProvider
    val compositeP22: CompositeP
    val providerFactory5: ValueProvider
    val collectionFactory3: ValueProvider
    val taggedHolder15: ValueProvider
    val compositeC1: ValueProvider
    val customViewInflater13: ValueProvider
    val compositeD0: ValueProvider
    val taggedHolder2Key17: TaggedHolder2
    val chainFactory2: ValueProvider
    val mapFactory4: ValueProvider
    val collectionFactory4: ValueProvider
    /**
     * Holds a CompositeI, and scopeWrapper() casts its get() result to ScopeProvider. It is an
     * input to many later bindings, including compositeN1, logHolderProvider,
     * playbackManagerProvider, timedFactory0 and timedFactory1, all of which therefore follow its
     * assignment.
     */
    val scopeProviderProvider: ValueProvider
    val customViewInflater18: ValueProvider
    val linkedFactory3: ValueProvider
    val linkedFactory2: ValueProvider
    val appServiceProvider4: ValueProvider
    val appServiceProvider2: ValueProvider
    val compositeG6: ValueProvider
    val compositeN1: ValueProvider
    val appServiceProvider14: ValueProvider
    val collectionFactory8: ValueProvider
    val mapFactory3: ValueProvider
    val featureFactory24: ValueProvider
    val providerFactory2: ValueProvider
    val compositeC4: ValueProvider
    val featureFactory20: ValueProvider
    val listFactory2: ValueProvider
    val comboFactory3: ValueProvider
    val linkedFactory14: ValueProvider
    val compositeC6: ValueProvider
    val compositeD3: ValueProvider
    val featureFactory21: ValueProvider
    val compositeP11: CompositeP
    val dependencyProvider20: DependencyProvider
    val dependencyProvider21: ValueProvider
    val linkedFactory18: ValueProvider
    val appServiceProvider18: ValueProvider
    val moduleProviderFactory0: ValueProvider
    val collectionFactory5: ValueProvider
    val handlerFactory22: ValueProvider
    val compositeG4: ValueProvider
    val linkedFactory7: ValueProvider
    val dependencyProvider23: ValueProvider
    /**
     * Holds a CompositeN, and bindingWrapper() casts its get() result to LogHolder.
     * settingsHolderProvider, dataServiceProvider, playbackManagerProvider, compositeI5,
     * compositeG7 and mapFactory in initialize2 are among its consumers.
     */
    val logHolderProvider: ValueProvider
    val compositeC2: ValueProvider
    /**
     * Holds a ModuleProviderFactory, and intervalFactory() casts its get() result to
     * SettingsHolder. dataServiceProvider, compositeI4, playbackManagerProvider and valueFactory3
     * take it as input.
     */
    val settingsHolderProvider: ValueProvider
    val appServiceProvider10: ValueProvider
    val valueFactory4: ValueProvider
    val dataServiceProvider: ValueProvider
    val compositeI4: ValueProvider
    /**
     * Holds a CompositeN, and playbackControl() and playbackManagerWrapper() cast its get() result
     * to PlaybackManager. The raw DependencyProvider objects 26, 27 and 28, featureFactory27,
     * featureFactory28 and appServiceProvider0 all wrap this one provider.
     */
    val playbackManagerProvider: ValueProvider
    val dependencyProvider28: DependencyProvider
    val compositeP0: ValueProvider
    val collectionFactory7: ValueProvider
    val wrapperFactory26: ValueProvider
    /**
     * Holds a CollectionFactory built on inflaterModule2, and resultCache() casts its get() result
     * to ResultHolder. compositeI0 and groupFactory in initialize read it too.
     */
    val resultHolderProvider: ValueProvider
    val linkedFactory17: ValueProvider
    val linkedFactory12: ValueProvider
    val dependencyProvider27: DependencyProvider
    /**
     * Built through a fully qualified call because no import brings that function in. compositeG5
     * and serviceFactoryProvider take it as input.
     */
    val messagingProvider: ValueProvider
    val compositeG5: ValueProvider
    val dependencyProvider7: ValueProvider
    val collectionFactory1: ValueProvider
    val tripleFactory3: ValueProvider
    val listFactory3: ValueProvider
    val featureFactory27: FeatureFactory
    val featureFactory28: FeatureFactory
    val scopedB11: ValueProvider
    val appServiceProvider1: ValueProvider
    val compositeF5: ValueProvider
    val moduleProviderFactory3: ValueProvider
    val lifecycleFactory12: ValueProvider
    val compositeB5: ValueProvider
    val appServiceProvider12: ValueProvider
    val compositeB7: ValueProvider
    val collectionFactory10: CollectionFactory
    val appServiceProvider0: AppServiceProvider
    val featureFactory17: ValueProvider
    val moduleProviderFactory4: ValueProvider
    val lifecycleBindingProvider: ValueProvider
    /**
     * Takes twelve inputs, from compositeG5 through playbackManagerProvider, so it can be assigned
     * only after every one of them. That places it late in the init block.
     */
    val serviceFactoryProvider: ValueProvider
    val compositeI2: ValueProvider
    val valueFactory3: ValueProvider
    val compositeD2: ValueProvider
    val appServiceProvider13: ValueProvider
    val compositeH3: ValueProvider
    val compositeI0: ValueProvider
    val compositeB3: ValueProvider
    val wrapperFactory24: WrapperFactory
    val compositeB0: ValueProvider
    val providerFactory0: ValueProvider
    val compositeG2: ValueProvider
    val intFactory4: ValueProvider
    val featureFactory5: ValueProvider
    val customViewInflater5: ValueProvider
    val builderFactoryProvider: ValueProvider
    val compositeI5: ValueProvider
    val compositeB1: ValueProvider
    val customViewInflater6: ValueProvider
    val setFactory2: ValueProvider
    val compositeC0: ValueProvider
    val compositeS1: ValueProvider
    val listFactory1: ValueProvider
    val comboFactory1: ValueProvider
    val timedFactory1: TimedFactory
    val featureFactory8: ValueProvider
    val featureFactory0: FeatureFactory
    val scopedA6: ValueProvider
    val dependencyProvider11: ValueProvider
    val appServiceProvider11: ValueProvider
    val collectionFactory9: ValueProvider
    val compositeEProvider: ValueProvider
    val setFactory5: ValueProvider
    val compositeS0: ValueProvider
    val linkedFactory4: ValueProvider
    val compositeG7: ValueProvider
    val linkedFactory9: ValueProvider
    val compositeF4: ValueProvider
    val featureFactory7: ValueProvider
    val compositeP1: ValueProvider
    val dependencyProvider16: ValueProvider
    val linkedFactory1: ValueProvider
    val linkedFactory11: ValueProvider
    val intFactory15: ValueProvider
    val providerFactory7: ValueProvider
    val appServiceProvider9: ValueProvider

    /**
     * Statements run in dependency order, and each binding reads only fields or locals assigned
     * above it. The compiler catches a read of an unassigned val written directly in this block.
     * It does not catch one inside a called member function, which would see null at runtime.
     */
    init {
        // Depends only on configHolder. linkedFactory21 wraps it, and the many bindings built on
        // linkedFactory21 reach configHolder this way.
        intFactory17 = CachingProvider.of(IntFactory(configHolder, 17))
        // The created value is kept only in this local and captured by applicationProvider.
        // Nothing else holds a reference to it.
        val applicationInstance = ApplicationModule.create(application)
        applicationProvider = CachingProvider.of(ApplicationBindingFactory(applicationInstance, 0))
        dependencyProvider5 = CachingProvider.of(DependencyProvider(applicationProvider, 5))
        linkedFactory20 = CachingProvider.of(LinkedFactory(configHolder, dependencyProvider5, 20))
        appServiceProvider22 = CachingProvider.of(AppServiceProvider(configHolder, dependencyProvider5, 22))
        // tripleFactory6 and compositeH4 stay local and reach the graph only through
        // lifecycleFactory13. compositeH4 is passed without CachingProvider.of, unlike its
        // neighbours.
        val tripleFactory6 = CachingProvider.of(TripleFactory(configHolder, dependencyProvider5, appServiceProvider22, 6))
        val compositeH4 = CompositeH(configHolder, dependencyProvider5, appServiceProvider22, 4)
        // Combines linkedFactory20, tripleFactory6, compositeH4 and sentinelProvider with
        // configHolder and dependencyProvider5. The setFactory chain below is the only reader of
        // lifecycleFactory13.
        lifecycleFactory13 = CachingProvider.of(
            j1_2(configHolder, dependencyProvider5, linkedFactory20, tripleFactory6, compositeH4, sentinelProvider, 13)
        )
        // This is the first binding that reads inflaterModule8. linkedFactory28, featureFactory0
        // and featureFactory26 also wrap it, so they all share whatever it provides.
        appServiceProvider29 = CachingProvider.of(AppServiceProvider(inflaterModule8, dependencyProvider5, 29))
        val appServiceProvider21 = CachingProvider.of(AppServiceProvider(configHolder, appServiceProvider29, 21))
        val setFactory0 = SetFactory(lifecycleFactory13, appServiceProvider21, 0)
        val compositeP10 = CachingProvider.of(CompositeP(configHolder, setFactory0, 10))
        // The result of the chain lifecycleFactory13 plus appServiceProvider21, then setFactory0,
        // then compositeP10, then setFactory1. Only the last link is kept as a field.
        setFactory1 = CachingProvider.of(SetFactory(compositeP10, sentinelProvider, 1))
        scopedFactory1 = CachingProvider.of(ScopedFactory(databaseHolder, 1))
        featureFactory23 = CachingProvider.of(FeatureFactory(compositeM, dependencyProvider5, 23))
        // featureFactory25 and dependencyProvider29 are kept as raw objects, not providers, and
        // are passed as they are to compositeI3.
        featureFactory25 = FeatureFactory(compositeM, dependencyProvider5, 25)
        dependencyProvider29 = DependencyProvider(compositeM, dependencyProvider5, 29)
        linkedFactory25 = CachingProvider.of(LinkedFactory(databaseHolder, linkedFactory20, 25))
        scopedB20 = CachingProvider.of(ScopedB(databaseHolder, 20))
        linkedFactory23 = CachingProvider.of(LinkedFactory(configHolder, dependencyProvider5, 23))
        // linkedFactory26 joins sessionHolder to linkedFactory23. comboFactory5,
        // taggedHolder3Key24, handlerFactory25, taggedHolder18, taggedHolder2Key17, taggedEntry17,
        // compositeF0 and others read it, so it must stay above all of them.
        linkedFactory26 = CachingProvider.of(LinkedFactory(sessionHolder, linkedFactory23, 26))
        customViewInflater8 = CachingProvider.of(CustomViewInflater(intModule3, 8))
        val featureFactory13 = CachingProvider.of(FeatureFactory(intModule3, customViewInflater8, 13))
        comboFactory5 = CachingProvider.of(ComboFactory(databaseHolder, linkedFactory26, featureFactory13, 5))
        mapFactory5 = CachingProvider.of(
            MapFactory(sessionHolder, dependencyProvider5, linkedFactory25, scopedB20, comboFactory5, 5)
        )
        val routerFactory15 = CachingProvider.of(RouterFactory(15, compositeK, dependencyProvider5))
        groupFactory2 = CachingProvider.of(GroupFactory(compositeK, dependencyProvider5, routerFactory15, 2))
        // Kept unwrapped, and this same instance goes to listenerFactoryProvider, mapFactory4 and
        // listFactory1.
        appServiceProvider25 = AppServiceProvider(configHolder, dependencyProvider5, 25)
        listenerFactoryProvider = CachingProvider.of(ListenerFactory(compositeK, appServiceProvider25, groupFactory2))
        val compositeC3 = CachingProvider.of(CompositeC(compositeM, mapFactory5, groupFactory2, listenerFactoryProvider, 3))
        setFactory4 = CachingProvider.of(SetFactory(compositeM, dependencyProvider5, compositeC3, 4))
        val scopedFactory0 = CachingProvider.of(ScopedFactory(databaseHolder, 0))
        collectionFactory11 = CachingProvider.of(
            CollectionFactory(sessionHolder, scopedFactory0, linkedFactory25, scopedB20, 11)
        )
        val scopedB9 = CachingProvider.of(ScopedB(compositeK, 9))
        compositeG3 = CachingProvider.of(
            CompositeG(compositeK, dependencyProvider5, groupFactory2, listenerFactoryProvider, collectionFactory11, scopedB9, 3)
        )
        // A plain LinkedFactory over appServiceProvider29. One instance is handed to
        // componentDispatcherProvider, sourceHolderProvider, chainFactory2, handlerFactory22,
        // compositeA1 and others, so they all read through the same object.
        linkedFactory28 = LinkedFactory(inflaterModule8, appServiceProvider29, 28)
        componentDispatcherProvider = CachingProvider.of(ComponentDispatcher(scopedAModule5, linkedFactory28, sentinelProvider))
        cacheFactory0 = CachingProvider.of(CacheFactory(databaseHolder, 0))
        valueFactory5 = CachingProvider.of(ValueFactory(configHolder, dependencyProvider5, sentinelProvider, 5))
        val appServiceProvider26 = CachingProvider.of(AppServiceProvider(databaseHolder, valueFactory5, 26))
        // Takes nine inputs spanning the databaseHolder and sessionHolder branches.
        // handlerFactory25 and therefore obreZoServiceProvider are built on top of it, which is
        // why it precedes them.
        streamFactory2 = CachingProvider.of(
            StreamFactory(
                sessionHolder, cacheFactory0, linkedFactory25, scopedFactory1, appServiceProvider26, comboFactory5,
                scopedB20, dependencyProvider5, 2
            )
        )
        val intFactory20 = IntFactory(sessionHolder, 20)
        taggedHolder3Key24 = CachingProvider.of(
            TaggedHolder3(scopedAModule5, streamFactory2, linkedFactory26, intFactory20, 24)
        )
        extraHolderProvider = CachingProvider.of(ScopedB(scopedAModule1, 4))
        val compositeA2 = CachingProvider.of(CompositeA(scopedAModule5, taggedHolder3Key24, extraHolderProvider, 2))
        groupFactory3 = CachingProvider.of(GroupFactory(scopedAModule5, componentDispatcherProvider, compositeA2, 3))
        linkedFactory21 = CachingProvider.of(LinkedFactory(configHolder, intFactory17, 21))
        // Built from groupFactory3, linkedFactory21 and sentinelProvider on scopedAModule5. It is
        // one of the most reused nodes, read by compositeI3, sourceHolderProvider, compositeB2,
        // mapFactory4, logHolderProvider and many more.
        collectionFactory6 = CachingProvider.of(
            CollectionFactory(scopedAModule5, groupFactory3, linkedFactory21, sentinelProvider, 6)
        )
        // Gathers the compositeM branch (featureFactory23, featureFactory25, dependencyProvider29,
        // setFactory4) with compositeG3 and collectionFactory6. playbackManagerProvider later
        // consumes it.
        compositeI3 = CachingProvider.of(
            CompositeI(
                compositeM, featureFactory23, featureFactory25, dependencyProvider29, setFactory4, compositeG3,
                collectionFactory6, 3
            )
        )
        providerFactory13 = CachingProvider.of(ProviderFactory(configHolder, 13))
        featureFactory9 = CachingProvider.of(FeatureFactory(scopedBModule2, providerFactory13, 9))
        // customViewInflater21 is a raw local that exists only inside handlerFactory25, and
        // handlerFactory25 is in turn wrapped by the provider assigned below.
        val customViewInflater21 = CustomViewInflater(sessionHolder, 21)
        val handlerFactory25 = CachingProvider.of(
            HandlerFactory(sessionHolder, streamFactory2, linkedFactory26, customViewInflater21, 25)
        )
        // skipRepository() casts this provider's get() to ObreZoService. Many bindings below
        // take it as input, so it is created before them.
        obreZoServiceProvider = CachingProvider.of(AppServiceProvider(sessionHolder, handlerFactory25, 28))
        dependencyProvider15 = CachingProvider.of(DependencyProvider(inflaterModule2, obreZoServiceProvider, 15))
        val dependencyProvider13 = CachingProvider.of(DependencyProvider(inflaterModule2, dependencyProvider5, 13))
        val featureFactory10 = CachingProvider.of(FeatureFactory(inflaterModule2, dependencyProvider13, 10))
        val dependencyProvider14 = CachingProvider.of(DependencyProvider(inflaterModule2, featureFactory10, 14))
        // setFactory3 pairs dependencyProvider15, which reads obreZoServiceProvider, with
        // dependencyProvider14, which reaches dependencyProvider5 through featureFactory10 and
        // dependencyProvider13.
        val setFactory3 = CachingProvider.of(SetFactory(inflaterModule2, dependencyProvider15, dependencyProvider14, 3))
        sourceHolderProvider = CachingProvider.of(
            CompositeG(inflaterModule2, featureFactory9, linkedFactory28, setFactory3, collectionFactory6, sentinelProvider, 1)
        )
        val taggedHolder18 = TaggedHolder(18, sessionHolder, linkedFactory26, false)
        taggedHolder3Key23 = CachingProvider.of(
            TaggedHolder3(intModule3, linkedFactory28, taggedHolder18, sentinelProvider, 23)
        )
        val dependencyProvider19 = CachingProvider.of(DependencyProvider(intModule3, obreZoServiceProvider, 19))
        compositeB2 = CachingProvider.of(
            CompositeB(intModule3, taggedHolder3Key23, dependencyProvider19, collectionFactory6, 2)
        )
        val featureFactory1 = FeatureFactory(linkedFactory28, 1)
        // compositeP22 is a raw CompositeP shared without wrapping by providerFactory5,
        // compositeG6, linkedFactory7, linkedFactory5, compositeA1 and compositeH0.
        compositeP22 = CompositeP(inflaterModule8, featureFactory1, 22)
        providerFactory5 = CachingProvider.of(ProviderFactory(scopedAModule8, compositeP22, 5))
        collectionFactory3 = CachingProvider.of(
            CollectionFactory(intModule3, compositeB2, providerFactory5, sentinelProvider, 3)
        )
        val appServiceProvider27 = AppServiceProvider(sessionHolder, linkedFactory26, 27)
        taggedHolder15 = CachingProvider.of(TaggedHolder(intModule3, linkedFactory28, appServiceProvider27, 15))
        val featureFactory16 = CachingProvider.of(FeatureFactory(intModule3, obreZoServiceProvider, 16))
        compositeC1 = CachingProvider.of(
            CompositeC(intModule3, taggedHolder15, featureFactory16, extraHolderProvider, 1)
        )
        customViewInflater13 = CachingProvider.of(CustomViewInflater(intModule5, 13))
        compositeD0 = CachingProvider.of(
            CompositeD(intModule1, compositeC1, customViewInflater13, collectionFactory6, sentinelProvider, 0)
        )
        taggedHolder2Key17 = TaggedHolder2(17, sessionHolder, linkedFactory26)
        val appServiceProvider5 = CachingProvider.of(AppServiceProvider(scopedAModule7, providerFactory13, 5))
        chainFactory2 = CachingProvider.of(
            ChainFactory(scopedAModule7, linkedFactory28, taggedHolder2Key17, appServiceProvider5, sentinelProvider, 2)
        )
        val linkedFactory6 = CachingProvider.of(LinkedFactory(scopedAModule7, obreZoServiceProvider, 6))
        val listFactory4 = CachingProvider.of(ListFactory(scopedAModule7, chainFactory2, linkedFactory6, 4))
        mapFactory4 = CachingProvider.of(
            MapFactory(scopedAModule7, appServiceProvider25, listFactory4, collectionFactory6, sentinelProvider, 4)
        )
        val valueFactory2 = CachingProvider.of(ValueFactory(intModule3, collectionFactory6, sentinelProvider, 2))
        collectionFactory4 = CachingProvider.of(
            CollectionFactory(intModule3, linkedFactory21, extraHolderProvider, valueFactory2, 4)
        )
        // compositeD1 reads collectionFactory3, compositeD0 and mapFactory4. These three therefore
        // reach scopeProviderProvider twice, once directly and once through compositeD1.
        val compositeD1 = CachingProvider.of(
            CompositeD(intModule3, collectionFactory3, compositeD0, mapFactory4, extraHolderProvider, 1)
        )
        scopeProviderProvider = CachingProvider.of(
            CompositeI(
                intModule3, collectionFactory3, compositeD0, mapFactory4, collectionFactory4, compositeD1,
                sentinelProvider, 1
            )
        )
        customViewInflater18 = CachingProvider.of(CustomViewInflater(configHolder, 18))
        val appServiceProvider3 = CachingProvider.of(AppServiceProvider(scopedBModule4, dependencyProvider5, 3))
        linkedFactory3 = CachingProvider.of(LinkedFactory(scopedBModule4, appServiceProvider3, 3))
        linkedFactory2 = CachingProvider.of(LinkedFactory(scopedBModule4, linkedFactory3, 2))
        appServiceProvider4 = CachingProvider.of(AppServiceProvider(scopedBModule4, obreZoServiceProvider, 4))
        appServiceProvider2 = CachingProvider.of(AppServiceProvider(scopedBModule4, linkedFactory3, 2))
        val compositeH2 = CachingProvider.of(CompositeH(scopedBModule4, obreZoServiceProvider, valueFactory5, 2))
        compositeG6 = CachingProvider.of(
            CompositeG(scopedBModule4, compositeP22, linkedFactory2, appServiceProvider4, appServiceProvider2, compositeH2, 6)
        )
        val compositeB6 = CachingProvider.of(
            CompositeB(scopedBModule4, compositeG6, extraHolderProvider, sentinelProvider, 6)
        )
        // Reads scopeProviderProvider, so it must come after it. compositeD2 and
        // collectionFactory8 take compositeN1 in turn.
        compositeN1 = CachingProvider.of(
            CompositeN(
                scopedBModule4, customViewInflater18, scopeProviderProvider, featureFactory9, linkedFactory28,
                compositeB6, compositeG6, collectionFactory6, extraHolderProvider, sentinelProvider, 1
            )
        )
        val groupFactory5 = CachingProvider.of(GroupFactory(inflaterModule5, obreZoServiceProvider, valueFactory5, 5))
        appServiceProvider14 = CachingProvider.of(AppServiceProvider(inflaterModule5, groupFactory5, 14))
        collectionFactory8 = CachingProvider.of(
            CollectionFactory(compositeM, sourceHolderProvider, compositeN1, appServiceProvider14, 8)
        )
        val featureFactory26 = FeatureFactory(compositeM, appServiceProvider29, 26)
        val providerFactory3 = CachingProvider.of(ProviderFactory(compositeM, featureFactory26, 3))
        mapFactory3 = CachingProvider.of(
            MapFactory(compositeM, sourceHolderProvider, scopeProviderProvider, collectionFactory8, providerFactory3, 3)
        )
        featureFactory24 = CachingProvider.of(FeatureFactory(compositeM, linkedFactory28, 24))
        providerFactory2 = CachingProvider.of(ProviderFactory(compositeM, 2))
        val featureFactory29 = CachingProvider.of(FeatureFactory(compositeM, obreZoServiceProvider, 29))
        compositeC4 = CachingProvider.of(
            CompositeC(compositeM, featureFactory24, providerFactory2, featureFactory29, 4)
        )
        val featureFactory19 = CachingProvider.of(FeatureFactory(compositeK, dependencyProvider5, 19))
        featureFactory20 = CachingProvider.of(FeatureFactory(compositeK, featureFactory19, 20))
        listFactory2 = CachingProvider.of(ListFactory(compositeK, featureFactory20, sentinelProvider, 2))
        val customViewInflater11 = CachingProvider.of(CustomViewInflater(compositeM, 11))
        // Result of the chain featureFactory19, then featureFactory20, then listFactory2, then
        // comboFactory3. featureFactory20 and listFactory2 are kept as fields because
        // moduleProviderFactory0 and collectionFactory5 also read them.
        comboFactory3 = CachingProvider.of(ComboFactory(compositeM, listFactory2, customViewInflater11, 3))
        linkedFactory14 = CachingProvider.of(LinkedFactory(inflaterModule5, obreZoServiceProvider, 14))
        val scopedA15 = CachingProvider.of(ScopedA(inflaterModule5, 15))
        compositeC6 = CachingProvider.of(
            CompositeC(inflaterModule5, linkedFactory14, scopedA15, collectionFactory6, 6)
        )
        compositeD3 = CachingProvider.of(
            CompositeD(inflaterModule5, customViewInflater18, mapFactory3, compositeC6, collectionFactory6, 3)
        )
        featureFactory21 = CachingProvider.of(FeatureFactory(compositeK, obreZoServiceProvider, 21))
        val keyFactory14 = KeyFactory(14, compositeK, linkedFactory26)
        compositeP11 = CompositeP(keyFactory14, 11)
        dependencyProvider20 = DependencyProvider(compositeK, compositeG3, 20)
        dependencyProvider21 = CachingProvider.of(DependencyProvider(compositeK, linkedFactory28, 21))
        linkedFactory18 = CachingProvider.of(LinkedFactory(inflaterModule7, dependencyProvider5, 18))
        appServiceProvider18 = CachingProvider.of(AppServiceProvider(inflaterModule7, dependencyProvider5, 18))
        val compositeC7 = CachingProvider.of(
            CompositeC(inflaterModule7, dependencyProvider5, linkedFactory18, appServiceProvider18, 7)
        )
        // Aggregates the compositeK branch together with compositeC7 and linkedFactory21.
        // dependencyProvider22 here and featureFactory18 in initialize2 read it.
        moduleProviderFactory0 = CachingProvider.of(
            ModuleProviderFactory(
                compositeK, dependencyProvider5, compositeP11, featureFactory20, dependencyProvider20,
                dependencyProvider21, compositeC7, linkedFactory21, sentinelProvider, 0
            )
        )
        val dependencyProvider22 = CachingProvider.of(DependencyProvider(compositeK, moduleProviderFactory0, 22))
        collectionFactory5 = CachingProvider.of(
            CollectionFactory(compositeK, listFactory2, featureFactory21, dependencyProvider22, 5)
        )
        val taggedEntry17 = TaggedEntry(17, sessionHolder, linkedFactory26)
        handlerFactory22 = CachingProvider.of(
            HandlerFactory(compositeK, linkedFactory28, taggedEntry17, sentinelProvider, 22)
        )
        val dependencyProvider24 = CachingProvider.of(DependencyProvider(compositeK, obreZoServiceProvider, 24))
        compositeG4 = CachingProvider.of(
            CompositeG(
                compositeK, dependencyProvider21, handlerFactory22, dependencyProvider24, collectionFactory6,
                sentinelProvider, 4
            )
        )
        linkedFactory7 = CachingProvider.of(LinkedFactory(scopedAModule8, compositeP22, 7))
        dependencyProvider23 = CachingProvider.of(DependencyProvider(compositeK, linkedFactory7, 23))
        val linkedFactory22 = CachingProvider.of(LinkedFactory(configHolder, scopedB20, 22))
        // Needs compositeG4, dependencyProvider23, providerFactory5, valueFactory5,
        // linkedFactory21, scopeProviderProvider, collectionFactory6 and linkedFactory22. It can
        // therefore be assigned only after all of them.
        logHolderProvider = CachingProvider.of(
            CompositeN(
                configHolder, compositeG4, dependencyProvider23, providerFactory5, valueFactory5, linkedFactory21,
                scopeProviderProvider, collectionFactory6, linkedFactory22, sentinelProvider, 2
            )
        )
        compositeC2 = CachingProvider.of(
            CompositeC(compositeK, collectionFactory5, linkedFactory21, sentinelProvider, 2)
        )
        // compositeG4 reaches this binding twice: directly, and through logHolderProvider, which
        // also takes it.
        settingsHolderProvider = CachingProvider.of(
            ModuleProviderFactory(
                compositeK, collectionFactory5, compositeG4, logHolderProvider, compositeC2, providerFactory5,
                linkedFactory21, scopeProviderProvider, sentinelProvider, 1
            )
        )
        appServiceProvider10 = CachingProvider.of(AppServiceProvider(scopedAModule8, obreZoServiceProvider, 10))
        val appServiceProvider6 = CachingProvider.of(AppServiceProvider(scopedAModule8, linkedFactory28, 6))
        valueFactory4 = CachingProvider.of(ValueFactory(scopedAModule8, appServiceProvider10, appServiceProvider6, 4))
        // Combines eleven inputs, including settingsHolderProvider and logHolderProvider.
        // moduleProviderFactory2 takes it next.
        dataServiceProvider = CachingProvider.of(
            DataServiceProvider(
                compositeM, customViewInflater18, compositeC4, compositeC6, compositeD3, settingsHolderProvider,
                comboFactory3, logHolderProvider, collectionFactory6, valueFactory4, extraHolderProvider
            )
        )
        compositeI4 = CachingProvider.of(
            CompositeI(
                compositeM, compositeC4, settingsHolderProvider, comboFactory3, logHolderProvider, valueFactory4,
                extraHolderProvider, 4
            )
        )
        val compositeB4 = CachingProvider.of(
            CompositeB(compositeM, logHolderProvider, valueFactory4, extraHolderProvider, 4)
        )
        val moduleProviderFactory2 = CachingProvider.of(
            ModuleProviderFactory(
                compositeM, mapFactory3, compositeC4, comboFactory3, compositeC6, dataServiceProvider, compositeI4,
                compositeB4, logHolderProvider, 2
            )
        )
        // One of the deepest nodes, built from compositeI3, moduleProviderFactory2, mapFactory3,
        // collectionFactory8, scopeProviderProvider, logHolderProvider, settingsHolderProvider,
        // valueFactory4 and collectionFactory6.
        playbackManagerProvider = CachingProvider.of(
            CompositeN(
                compositeM, compositeI3, moduleProviderFactory2, mapFactory3, collectionFactory8, scopeProviderProvider,
                logHolderProvider, settingsHolderProvider, valueFactory4, collectionFactory6, 0
            )
        )
        // dependencyProvider28 is a raw object over playbackManagerProvider, shared by
        // compositeP0, collectionFactory7, collectionFactory1, listFactory3,
        // moduleProviderFactory3, lifecycleFactory12 and others. dependencyProvider27 and
        // dependencyProvider26 wrap the same provider with different integers.
        dependencyProvider28 = DependencyProvider(compositeM, playbackManagerProvider, 28)
        compositeP0 = CachingProvider.of(CompositeP(compositeM, dependencyProvider28, 0))
        collectionFactory7 = CachingProvider.of(
            CollectionFactory(compositeM, dependencyProvider28, compositeP0, scopeProviderProvider, 7)
        )
        wrapperFactory26 = CachingProvider.of(WrapperFactory(inflaterModule2, 26))
        val featureFactory11 = CachingProvider.of(FeatureFactory(inflaterModule2, obreZoServiceProvider, 11))
        val comboFactory = ComboFactory(wrapperFactory26, featureFactory11)
        val wrapperFactory25 = CachingProvider.of(WrapperFactory(25, inflaterModule2, comboFactory))
        resultHolderProvider = CachingProvider.of(
            CollectionFactory(inflaterModule2, sourceHolderProvider, wrapperFactory25, scopeProviderProvider, 2)
        )
        linkedFactory17 = CachingProvider.of(LinkedFactory(scopedAModule9, dependencyProvider5, 17))
        linkedFactory12 = CachingProvider.of(LinkedFactory(scopedAModule8, dependencyProvider5, 12))
        dependencyProvider27 = DependencyProvider(compositeM, playbackManagerProvider, 27)
        val dependencyProvider25 = DependencyProvider(inflaterModule4, dependencyProvider5, 25)
        val wrapperFactory29 = WrapperFactory(29, inflaterModule4, dependencyProvider25)
        val featureFactory22 = FeatureFactory(inflaterModule4, obreZoServiceProvider, 22)
        val multiTypeWrapper = MultiTypeWrapper(inflaterModule4, wrapperFactory29, featureFactory22)
        // Receives multiTypeWrapper, which bundles inflaterModule4 with wrapperFactory29 and
        // featureFactory22. None of those three is wrapped with CachingProvider.of or kept as a
        // field.
        messagingProvider = CachingProvider.of(
            com.google.firebase.messaging.r_2(
                inflaterModule4, multiTypeWrapper, scopeProviderProvider, extraHolderProvider, sentinelProvider
            )
        )
        compositeG5 = CachingProvider.of(
            CompositeG(
                compositeM, dependencyProvider27, scopeProviderProvider, collectionFactory6, messagingProvider,
                linkedFactory20, 5
            )
        )
        dependencyProvider7 = CachingProvider.of(DependencyProvider(scopedAModule1, dependencyProvider5, 7))
        collectionFactory1 = CachingProvider.of(
            CollectionFactory(scopedAModule1, dependencyProvider7, dependencyProvider28, sourceHolderProvider, 1)
        )
        tripleFactory3 = CachingProvider.of(TripleFactory(inflaterModule3, linkedFactory21, sentinelProvider, 3))
        listFactory3 = CachingProvider.of(ListFactory(compositeM, dependencyProvider28, tripleFactory3, 3))
        featureFactory27 = FeatureFactory(compositeM, playbackManagerProvider, 27)
        featureFactory28 = FeatureFactory(compositeM, playbackManagerProvider, 28)
        scopedB11 = CachingProvider.of(ScopedB(scopedAModule6, 11))
        val linkedFactory0 = CachingProvider.of(LinkedFactory(scopedAModule6, obreZoServiceProvider, 0))
        val tripleFactory4 = CachingProvider.of(TripleFactory(scopedAModule6, scopedB11, linkedFactory0, 4))
        appServiceProvider1 = CachingProvider.of(AppServiceProvider(scopedAModule6, tripleFactory4, 1))
        val appServiceProvider19 = CachingProvider.of(AppServiceProvider(inflaterModule7, dependencyProvider5, 19))
        compositeF5 = CachingProvider.of(CompositeF(inflaterModule7, appServiceProvider19, linkedFactory18, 5))
        moduleProviderFactory3 = CachingProvider.of(
            ModuleProviderFactory(
                scopedBModule4, customViewInflater18, scopeProviderProvider, dependencyProvider28, featureFactory27,
                featureFactory28, appServiceProvider1, compositeG6, compositeF5, 3
            )
        )
        // Assembles two TaggedEntry values for lifecycleFactory12. scopedEntry8 pairs
        // ScopedA(intModule3, 8) with a ModuleWrapper over a ValueFactory, and intEntry8 pairs
        // IntFactory(intModule3, 8) with a ModuleWrapper over a TripleFactory. Both inner
        // factories read obreZoServiceProvider and extraHolderProvider.
        val scopedA8 = ScopedA(intModule3, 8)
        val valueFactory = ValueFactory(obreZoServiceProvider, extraHolderProvider)
        val moduleWrapper28 = ModuleWrapper(intModule3, valueFactory, 28)
        val scopedEntry8 = TaggedEntry(8, scopedA8, moduleWrapper28)
        val intFactory8 = IntFactory(intModule3, 8)
        val tripleFactory0 = TripleFactory(obreZoServiceProvider, extraHolderProvider, 0)
        val moduleWrapper29 = ModuleWrapper(intModule3, tripleFactory0, 29)
        val intEntry8 = TaggedEntry(8, intFactory8, moduleWrapper29)
        lifecycleFactory12 = CachingProvider.of(
            j1_2(intModule3, scopedEntry8, intEntry8, logHolderProvider, dependencyProvider28, dependencyProvider27, 12)
        )
        compositeB5 = CachingProvider.of(
            CompositeB(compositeM, dependencyProvider27, collectionFactory6, comboFactory3, 5)
        )
        appServiceProvider12 = CachingProvider.of(AppServiceProvider(scopedAModule8, obreZoServiceProvider, 12))
        val compositeP2 = CachingProvider.of(CompositeP(scopedAModule8, 2))
        compositeB7 = CachingProvider.of(
            CompositeB(scopedAModule8, providerFactory13, appServiceProvider12, compositeP2, 7)
        )
        collectionFactory10 = CollectionFactory(
            inflaterModule6, obreZoServiceProvider, extraHolderProvider, linkedFactory26, 10
        )
        appServiceProvider0 = AppServiceProvider(compositeM, playbackManagerProvider, 0)
        featureFactory17 = CachingProvider.of(FeatureFactory(inflaterModule3, tripleFactory3, 17))
        moduleProviderFactory4 = CachingProvider.of(
            ModuleProviderFactory(
                inflaterModule6, scopeProviderProvider, logHolderProvider, dependencyProvider28, compositeB7,
                collectionFactory10, appServiceProvider0, tripleFactory3, featureFactory17, 4
            )
        )
        val dependencyProvider26 = DependencyProvider(compositeM, playbackManagerProvider, 26)
        lifecycleBindingProvider = CachingProvider.of(
            androidx.lifecycle.b_2(
                compositeM, dependencyProvider5, dependencyProvider28, dependencyProvider26, scopeProviderProvider,
                logHolderProvider, dependencyProvider7
            )
        )
        // All twelve arguments are assigned above this point, the last being
        // lifecycleBindingProvider.
        serviceFactoryProvider = CachingProvider.of(
            ServiceFactory(
                compositeM, compositeG5, collectionFactory1, listFactory3, moduleProviderFactory3, lifecycleFactory12,
                compositeB5, compositeD3, moduleProviderFactory4, messagingProvider, lifecycleBindingProvider,
                playbackManagerProvider
            )
        )
        val compositeF2 = CachingProvider.of(CompositeF(compositeK, collectionFactory5, dependencyProvider28, 2))
        compositeI2 = CachingProvider.of(
            CompositeI(
                compositeK, logHolderProvider, collectionFactory5, compositeG4, compositeC2, compositeF2,
                sentinelProvider, 2
            )
        )
        valueFactory3 = CachingProvider.of(ValueFactory(compositeK, settingsHolderProvider, compositeI2, 3))
        compositeD2 = CachingProvider.of(
            CompositeD(scopedBModule4, customViewInflater18, compositeN1, compositeG6, scopeProviderProvider, 2)
        )
        appServiceProvider13 = CachingProvider.of(AppServiceProvider(inflaterModule5, obreZoServiceProvider, 13))
        val compositeP3 = CachingProvider.of(CompositeP(inflaterModule5, 3))
        val compositeA4 = CachingProvider.of(CompositeA(inflaterModule5, appServiceProvider13, compositeP3, 4))
        compositeH3 = CachingProvider.of(CompositeH(inflaterModule5, compositeA4, scopeProviderProvider, 3))
        // Reads collectionFactory7, appServiceProvider1, resultHolderProvider, compositeD2 and
        // compositeH3. compositeB3 and compositeB0 take compositeI0, so it stays above them.
        compositeI0 = CachingProvider.of(
            CompositeI(
                scopedBModule3, collectionFactory7, appServiceProvider1, resultHolderProvider, compositeD2, compositeH3,
                sentinelProvider, 0
            )
        )
        compositeB3 = CachingProvider.of(
            CompositeB(intModule4, scopeProviderProvider, compositeI0, providerFactory5, 3)
        )
        wrapperFactory24 = WrapperFactory(scopedAModule2, 24)
        val dependencyProvider8 = CachingProvider.of(DependencyProvider(scopedAModule2, linkedFactory28, 8))
        val mapFactory1 = CachingProvider.of(
            MapFactory(scopedAModule2, wrapperFactory24, dependencyProvider8, collectionFactory6, logHolderProvider, 1)
        )
        compositeB0 = CachingProvider.of(CompositeB(scopedAModule2, mapFactory1, compositeI0, sentinelProvider, 0))
        val dependencyProvider6 = DependencyProvider(linkedFactory28, 6)
        providerFactory0 = CachingProvider.of(ProviderFactory(scopedAModule4, dependencyProvider6, 0))
        compositeG2 = CachingProvider.of(
            CompositeG(
                scopedAModule4, linkedFactory21, scopeProviderProvider, providerFactory0, linkedFactory12,
                tripleFactory3, 2
            )
        )
        intFactory4 = CachingProvider.of(IntFactory(scopedAModule1, 4))
        featureFactory5 = CachingProvider.of(FeatureFactory(scopedAModule1, dependencyProvider5, 5))
        customViewInflater5 = CachingProvider.of(CustomViewInflater(scopedAModule1, 5))
        builderFactoryProvider = CachingProvider.of(
            BuilderFactory(
                scopedAModule1, intFactory4, extraHolderProvider, featureFactory5, customViewInflater5,
                dependencyProvider7, scopeProviderProvider, sentinelProvider
            )
        )
        val intFactory10 = IntFactory(compositeM, 10)
        val featureFactory3 = FeatureFactory(obreZoServiceProvider, 3)
        val providerFactory4 = ProviderFactory(compositeM, featureFactory3, 4)
        val taggedHolder2 = CachingProvider.of(TaggedHolder2(compositeM, intFactory10, providerFactory4))
        // Read by compositeF4 below. In initialize2 it is also read by compositeC5,
        // dependencyProvider2, dependencyProvider4 and the local streamFactory, so it must be
        // assigned before that call.
        compositeI5 = CachingProvider.of(
            CompositeI(
                compositeM, taggedHolder2, compositeC6, collectionFactory6, extraHolderProvider, sentinelProvider,
                logHolderProvider, 5
            )
        )
        val dependencyProvider17 = CachingProvider.of(DependencyProvider(intModule3, customViewInflater8, 17))
        compositeB1 = CachingProvider.of(
            CompositeB(intModule3, dependencyProvider17, collectionFactory3, sentinelProvider, 1)
        )
        customViewInflater6 = CachingProvider.of(CustomViewInflater(intModule1, 6))
        val dependencyProvider9 = CachingProvider.of(DependencyProvider(intModule1, customViewInflater6, 9))
        val compositeF0 = CachingProvider.of(CompositeF(intModule1, linkedFactory26, dependencyProvider9, 0))
        setFactory2 = CachingProvider.of(SetFactory(intModule1, dependencyProvider5, compositeF0, 2))
        compositeC0 = CachingProvider.of(
            CompositeC(intModule1, setFactory2, extraHolderProvider, linkedFactory26, 0)
        )
        compositeS1 = CachingProvider.of(CompositeS(intModule5, 1))
        val comboFactory4 = CachingProvider.of(
            ComboFactory(intModule5, obreZoServiceProvider, extraHolderProvider, 4)
        )
        val groupFactory4 = CachingProvider.of(GroupFactory(intModule5, compositeS1, comboFactory4, 4))
        listFactory1 = CachingProvider.of(ListFactory(intModule1, groupFactory4, appServiceProvider25, 1))
        comboFactory1 = CachingProvider.of(ComboFactory(intModule1, compositeC0, listFactory1, 1))
        // A raw TimedFactory over scopeProviderProvider. initialize builds timedFactory0 from the
        // same provider with a different integer.
        timedFactory1 = TimedFactory(scopeProviderProvider, 1)
        featureFactory8 = CachingProvider.of(FeatureFactory(intModule1, setFactory2, 8))
        featureFactory0 = FeatureFactory(appServiceProvider29, 0)
        scopedA6 = CachingProvider.of(ScopedA(intModule1, 6))
        dependencyProvider11 = CachingProvider.of(DependencyProvider(intModule1, linkedFactory26, 11))
        appServiceProvider11 = CachingProvider.of(AppServiceProvider(scopedAModule8, obreZoServiceProvider, 11))
        val scopedB14 = CachingProvider.of(ScopedB(scopedAModule8, 14))
        val tripleFactory5 = CachingProvider.of(TripleFactory(scopedAModule8, appServiceProvider11, scopedB14, 5))
        collectionFactory9 = CachingProvider.of(
            CollectionFactory(scopedAModule8, scopeProviderProvider, tripleFactory5, valueFactory4, 9)
        )
        // Takes thirteen inputs, including the raw timedFactory1 and featureFactory0 alongside
        // wrapped providers.
        compositeEProvider = CachingProvider.of(
            CompositeE(
                intModule1, timedFactory1, listFactory1, featureFactory8, featureFactory0, obreZoServiceProvider,
                featureFactory5, extraHolderProvider, intFactory4, scopedA6, dependencyProvider11, collectionFactory9,
                sentinelProvider
            )
        )
        setFactory5 = CachingProvider.of(SetFactory(intModule5, listFactory1, comboFactory1, 5))
        compositeS0 = CachingProvider.of(CompositeS(intModule5, 0))
        linkedFactory4 = CachingProvider.of(LinkedFactory(intModule5, providerFactory13, 4))
        val linkedFactory5 = CachingProvider.of(LinkedFactory(intModule5, compositeP22, 5))
        val compositeA3 = CachingProvider.of(CompositeA(intModule5, linkedFactory4, linkedFactory5, 3))
        compositeG7 = CachingProvider.of(
            CompositeG(
                intModule5, scopeProviderProvider, logHolderProvider, setFactory5, compositeS0, compositeA3, 7
            )
        )
        // linkedFactory9 and compositeF4 are assigned here because initialize2 reads them,
        // together with compositeI5, to build compositeC5.
        linkedFactory9 = CachingProvider.of(LinkedFactory(scopedAModule8, linkedFactory7, 9))
        compositeF4 = CachingProvider.of(CompositeF(scopedAModule8, compositeI5, linkedFactory9, 4))
        // Arguments are positional. Same-typed modules, such as scopedBModule1 and scopedBModule2,
        // or intModule2 and intModule3, compile when swapped but change which module each binding
        // receives. This call must come before initialize2 and initialize3, which read fields it
        // assigns.
        initialize(
            scopedBModule1, scopedBModule2, intModule2, scopedAModule3, intModule3, compositeM, configHolder,
            inflaterModule7
        )
        // Reads dependencyProvider3, tripleFactory1, groupFactory and featureFactory4, which
        // initialize assigns, so it must follow that call.
        initialize2(
            inflaterModule1, intModule3, scopedAModule4, compositeK, compositeM, scopedAModule6, intModule6,
            scopedAModule8, configHolder
        )
        // Reads linkedFactory24 from initialize, along with scopedA6, compositeP0, compositeC6 and
        // linkedFactory7 from the init block above.
        initialize3(
            inflaterModule1, intModule1, inflaterModule2, intModule3, scopedBModule5, scopedAModule8, inflaterModule5,
            scopedBModule7, configHolder, sessionHolder, databaseHolder
        )
        // None of the vals assigned from here on is read by the three initialize functions. A read
        // there would see null at runtime.
        featureFactory7 = CachingProvider.of(FeatureFactory(intModule1, customViewInflater6, 7))
        compositeP1 = CachingProvider.of(CompositeP(intModule5, 1))
        dependencyProvider16 = CachingProvider.of(DependencyProvider(inflaterModule2, obreZoServiceProvider, 16))
        linkedFactory1 = CachingProvider.of(LinkedFactory(scopedBModule4, obreZoServiceProvider, 1))
        linkedFactory11 = CachingProvider.of(LinkedFactory(scopedAModule8, dependencyProvider5, 11))
        intFactory15 = CachingProvider.of(IntFactory(scopedBModule7, 15))
        val appServiceProvider20 = AppServiceProvider(configHolder, dependencyProvider5, 20)
        providerFactory7 = CachingProvider.of(ProviderFactory(scopedBModule7, appServiceProvider20, 7))
        appServiceProvider9 = CachingProvider.of(AppServiceProvider(scopedAModule8, linkedFactory7, 9))
    }

    /**
     * Needs initialize2 to have run, because eventBusProvider is lateinit. The as cast throws if
     * get() yields something that is not an EventBus. The result is then passed to
     * ProvisionChecks.checkNotNull before being returned.
     */
    fun eventBus(): EventBus {
        val bus = eventBusProvider.get() as EventBus
        ProvisionChecks.checkNotNull(bus)
        return bus
    }

    /**
     * Builds a new SourceCache on every call from the objects of two providers.
     * extraHolderProvider is shared with resultCache(), and each cast throws ClassCastException if
     * a provider yields another type.
     */
    fun sourceCache(): SourceCache {
        return SourceCache(sourceHolderProvider.get() as SourceHolder, extraHolderProvider.get() as ExtraHolder)
    }

    /**
     * Builds a new ResultCache on every call. The cast to ResultHolder applies to the
     * CollectionFactory held by resultHolderProvider.
     */
    fun resultCache(): ResultCache {
        return ResultCache(resultHolderProvider.get() as ResultHolder, extraHolderProvider.get() as ExtraHolder)
    }

    /**
     * Constructor parameters without val are not properties, so the modules this method needs
     * arrive as parameters. It also reads fields the init block assigned earlier, such as
     * obreZoServiceProvider, appServiceProvider0, providerFactory13, appServiceProvider18,
     * linkedFactory28, compositeP22, sourceHolderProvider and resultHolderProvider.
     */
    fun initialize(
        scopedBModule1: ScopedB,
        scopedBModule2: ScopedB,
        intModule2: IntFactory,
        scopedAModule3: ScopedA,
        intModule3: IntFactory,
        compositeM: CompositeM,
        configHolder: ConfigHolder,
        inflaterModule7: CustomViewInflater
    ) {
        featureFactory6 = CachingProvider.of(FeatureFactory(scopedBModule1, dependencyProvider5, 6))
        val linkedFactory29 = LinkedFactory(obreZoServiceProvider, 29)
        val moduleWrapper27 = CachingProvider.of(ModuleWrapper(scopedAModule3, linkedFactory29, 27))
        val dependencyProvider1 = DependencyProvider(moduleWrapper27, 1)
        val wrapperFactory27 = CachingProvider.of(WrapperFactory(27, scopedAModule3, dependencyProvider1))
        // Result of the chain linkedFactory29 over obreZoServiceProvider, then moduleWrapper27,
        // then dependencyProvider1, then wrapperFactory27, joined with featureFactory6. Only the
        // ends of the chain are kept as fields.
        listFactoryProvider = CachingProvider.of(ListFactory(wrapperFactory27, featureFactory6))
        compositeF3 = CachingProvider.of(CompositeF(compositeM, appServiceProvider0, providerFactory13, 3))
        linkedFactory19 = CachingProvider.of(LinkedFactory(inflaterModule7, appServiceProvider18, 19))
        linkedFactory24 = LinkedFactory(configHolder, dependencyProvider5, 24)
        val providerFactory12 = CachingProvider.of(ProviderFactory(inflaterModule7, linkedFactory24, 12))
        tripleFactory2 = CachingProvider.of(TripleFactory(intModule2, providerFactory12, sentinelProvider, 2))
        compositeA1 = CachingProvider.of(CompositeA(intModule2, linkedFactory28, compositeP22, 1))
        val groupFactory1 = CachingProvider.of(GroupFactory(intModule2, dependencyProvider5, extraHolderProvider, 1))
        compositeH0 = CachingProvider.of(CompositeH(intModule2, compositeP22, groupFactory1, 0))
        scopedA17 = CachingProvider.of(ScopedA(inflaterModule7, 17))
        compositeG0 = CachingProvider.of(
            CompositeG(intModule2, customViewInflater18, tripleFactory2, compositeA1, compositeH0, scopedA17, 0)
        )
        val valueFactory1 = CachingProvider.of(ValueFactory(scopedBModule2, collectionFactory6, sentinelProvider, 1))
        val chainFactory1 = CachingProvider.of(
            ChainFactory(scopedBModule2, customViewInflater18, linkedFactory21, extraHolderProvider, valueFactory1, 1)
        )
        // Combines sourceHolderProvider, compositeN1, compositeD2 and collectionFactory6 from the
        // init block with compositeG0 and chainFactory1 built just above.
        streamFactory1 = CachingProvider.of(
            StreamFactory(
                scopedBModule2, customViewInflater18, sourceHolderProvider, compositeN1, compositeD2, compositeG0,
                chainFactory1, collectionFactory6, 1
            )
        )
        featureFactory14 = CachingProvider.of(FeatureFactory(intModule3, scopeProviderProvider, 14))
        // These last six assignments create the raw objects that initialize2 reads to build
        // mapFactory, collectionFactory and contentFactoryProvider.
        timedFactory0 = TimedFactory(scopeProviderProvider, 0)
        featureFactory4 = FeatureFactory(appServiceProvider0, 4)
        dependencyProvider3 = DependencyProvider(dependencyProvider28, 3)
        tripleFactory1 = TripleFactory(sourceHolderProvider, extraHolderProvider, 1)
        groupFactory = GroupFactory(resultHolderProvider, extraHolderProvider)
    }

    /**
     * Builds mapFactory and collectionFactory first, because contentFactoryProvider takes both and
     * reading an unassigned lateinit field throws. It also assigns eventBusProvider, which
     * eventBus() reads.
     */
    fun initialize2(
        inflaterModule1: CustomViewInflater,
        intModule3: IntFactory,
        scopedAModule4: ScopedA,
        compositeK: CompositeK,
        compositeM: CompositeM,
        scopedAModule6: ScopedA,
        intModule6: IntFactory,
        scopedAModule8: ScopedA,
        configHolder: ConfigHolder
    ) {
        // Uses the four-argument MapFactory form, reading dependencyProvider3, tripleFactory1 and
        // groupFactory from initialize, plus logHolderProvider.
        mapFactory = MapFactory(dependencyProvider3, tripleFactory1, groupFactory, logHolderProvider)
        val compositeP9 = CachingProvider.of(CompositeP(configHolder, 9))
        collectionFactory = CollectionFactory(tripleFactory1, compositeP9, featureFactory4)
        compositeC5 = CachingProvider.of(CompositeC(scopedAModule8, linkedFactory9, compositeF4, compositeI5, 5))
        providerWrapper1 = ProviderWrapper(compositeC5, 1)
        dependencyProvider2 = DependencyProvider(compositeI5, 2)
        scopedB8 = CachingProvider.of(ScopedB(intModule3, 8))
        val featureFactory15 = CachingProvider.of(FeatureFactory(intModule3, obreZoServiceProvider, 15))
        compositeF1 = CachingProvider.of(CompositeF(intModule3, scopedB8, featureFactory15, 1))
        // streamFactory and lifecycleFactory9 are locals, reachable only through
        // contentFactoryProvider. dependencyProvider2 and dependencyProvider4 both wrap
        // compositeI5 with different integers.
        val streamFactory = StreamFactory(
            compositeF1, compositeP0, dependencyProvider28, compositeI5, featureFactory4, extraHolderProvider,
            logHolderProvider
        )
        val dependencyProvider4 = DependencyProvider(compositeI5, 4)
        val lifecycleFactory9 = j1_2(
            dependencyProvider2, streamFactory, dependencyProvider4, compositeC5, logHolderProvider, 9
        )
        // Every lateinit it reads, namely timedFactory0, featureFactory4, mapFactory,
        // dependencyProvider3, collectionFactory and providerWrapper1, has been assigned by
        // initialize or by the lines above.
        contentFactoryProvider = CachingProvider.of(
            ContentFactory(
                compositeM, dependencyProvider5, timedFactory0, featureFactory4, mapFactory, dependencyProvider3,
                collectionFactory, providerWrapper1, lifecycleFactory9
            )
        )
        featureFactory2 = CachingProvider.of(FeatureFactory(dependencyProvider5, 2))
        featureFactory18 = CachingProvider.of(FeatureFactory(compositeK, moduleProviderFactory0, 18))
        eventBusProvider = CachingProvider.of(IntFactory(scopedAModule6, 11))
        customViewInflater14 = CachingProvider.of(CustomViewInflater(intModule6, 14))
        scopedA12 = CachingProvider.of(ScopedA(scopedAModule6, 12))
        compositeH1 = CachingProvider.of(CompositeH(scopedAModule4, obreZoServiceProvider, extraHolderProvider, 1))
        scopedA27 = CachingProvider.of(ScopedA(inflaterModule1, 27))
        bindingWrapper0 = CachingProvider.of(BindingWrapper(inflaterModule1, 0))
        wrapperFactory28 = CachingProvider.of(WrapperFactory(scopedAModule4, 28))
        customViewInflater12 = CachingProvider.of(CustomViewInflater(scopedAModule6, 12))
        val linkedFactory10 = CachingProvider.of(LinkedFactory(scopedAModule8, linkedFactory7, 10))
        appServiceProvider8 = CachingProvider.of(AppServiceProvider(scopedAModule8, linkedFactory10, 8))
    }

    /**
     * Receives its modules as parameters for the same reason initialize does. It reads
     * linkedFactory24 from initialize and scopedA6, compositeP0, compositeC6 and linkedFactory7
     * from the init block.
     */
    fun initialize3(
        inflaterModule1: CustomViewInflater,
        intModule1: IntFactory,
        inflaterModule2: CustomViewInflater,
        intModule3: IntFactory,
        scopedBModule5: ScopedB,
        scopedAModule8: ScopedA,
        inflaterModule5: CustomViewInflater,
        scopedBModule7: ScopedB,
        configHolder: ConfigHolder,
        sessionHolder: SessionHolder,
        databaseHolder: DatabaseHolder
    ) {
        providerFactory1 = CachingProvider.of(ProviderFactory(scopedBModule5, 1))
        val cacheFactory1 = CachingProvider.of(CacheFactory(databaseHolder, 1))
        val linkedFactory27 = CachingProvider.of(LinkedFactory(sessionHolder, cacheFactory1, 27))
        appServiceProvider24 = CachingProvider.of(AppServiceProvider(configHolder, linkedFactory27, 24))
        dependencyProvider18 = CachingProvider.of(DependencyProvider(intModule3, obreZoServiceProvider, 18))
        compositeP4 = CachingProvider.of(CompositeP(scopedBModule7, 4))
        appServiceProvider15 = CachingProvider.of(AppServiceProvider(scopedBModule7, dependencyProvider5, 15))
        appServiceProvider17 = CachingProvider.of(AppServiceProvider(scopeProviderProvider, 17))
        val dependencyProvider0 = CachingProvider.of(DependencyProvider(customViewInflater18, 0))
        // dependencyProvider0 wraps customViewInflater18 and stays local, so it is reachable only
        // through providerWrapperProvider.
        providerWrapperProvider = CachingProvider.of(ProviderWrapper(inflaterModule1, dependencyProvider0))
        comboFactory2 = CachingProvider.of(ComboFactory(intModule3, compositeB2, scopeProviderProvider, 2))
        featureFactory12 = CachingProvider.of(FeatureFactory(intModule3, obreZoServiceProvider, 12))
        // The only binding here that takes applicationProvider directly rather than through
        // dependencyProvider5.
        componentHolderProvider = CachingProvider.of(ComponentHolder(configHolder, applicationProvider))
        appServiceProvider23 = CachingProvider.of(AppServiceProvider(configHolder, dependencyProvider5, 23))
        linkedFactory15 = CachingProvider.of(LinkedFactory(inflaterModule5, linkedFactory24, 15))
        val providerWrapper2 = CachingProvider.of(ProviderWrapper(compositeP0, 2))
        // chainFactory is a raw local combining linkedFactory21, providerWrapper2 over
        // compositeP0, compositeC6 and sentinelProvider. providerFactory6 is its only reader.
        val chainFactory = ChainFactory(linkedFactory21, providerWrapper2, compositeC6, sentinelProvider)
        providerFactory6 = CachingProvider.of(ProviderFactory(inflaterModule5, chainFactory, 6))
        dependencyProvider12 = CachingProvider.of(DependencyProvider(inflaterModule2, obreZoServiceProvider, 12))
        mapFactory2 = CachingProvider.of(
            MapFactory(inflaterModule2, dependencyProvider12, dependencyProvider28, compositeP0, linkedFactory21, 2)
        )
        val appServiceProvider7 = CachingProvider.of(AppServiceProvider(scopedAModule8, linkedFactory7, 7))
        linkedFactory8 = CachingProvider.of(LinkedFactory(scopedAModule8, appServiceProvider7, 8))
        scopedB18 = CachingProvider.of(ScopedB(configHolder, 18))
        scopedA18 = CachingProvider.of(ScopedA(configHolder, 18))
        // Reads scopedA6, which the init block assigned before calling this method.
        dependencyProvider10 = CachingProvider.of(DependencyProvider(intModule1, scopedA6, 10))
    }

    /**
     * Creates a new ScopeWrapper on every call around the CompositeI held by
     * scopeProviderProvider. The cast throws if that object is not a ScopeProvider.
     */
    fun scopeWrapper(): ScopeWrapper {
        return ScopeWrapper(scopeProviderProvider.get() as ScopeProvider)
    }

    /**
     * Creates a new IntervalFactory on every call from settingsHolderProvider's object, cast to
     * SettingsHolder, and a fixed integer argument.
     */
    fun intervalFactory(): IntervalFactory {
        return IntervalFactory(settingsHolderProvider.get() as SettingsHolder, 1)
    }

    /**
     * Returns a new BindingWrapper built from logHolderProvider's object cast to LogHolder. This
     * is separate from bindingWrapper0, which initialize2 builds from inflaterModule1.
     */
    fun bindingWrapper(): BindingWrapper {
        return BindingWrapper(logHolderProvider.get() as LogHolder)
    }

    /**
     * Returns the PlaybackManager itself under the type PlaybackControl. That compiles only
     * because PlaybackManager is a subtype of PlaybackControl.
     */
    fun playbackControl(): PlaybackControl {
        val playbackManager = playbackManagerProvider.get() as PlaybackManager
        ProvisionChecks.checkNotNull(playbackManager)
        return playbackManager
    }

    /**
     * Goes through playbackControl(), so it shares that method's cast and checkNotNull, and
     * creates a new PlaybackWrapper on every call.
     */
    fun playbackWrapper(): PlaybackWrapper {
        return PlaybackWrapper(playbackControl())
    }

    /**
     * Builds a new SkipRepository on every call from obreZoServiceProvider's instance.
     */
    fun skipRepository(): SkipRepository {
        // The cast throws ClassCastException if the AppServiceProvider behind
        // obreZoServiceProvider yields something that is not an ObreZoService.
        return SkipRepository(obreZoServiceProvider.get() as ObreZoService, 2)
    }

    /**
     * Repeats the cast and check of playbackControl() instead of calling it, so the wrapper
     * receives a value typed as PlaybackManager rather than the PlaybackControl that
     * playbackControl() returns.
     */
    fun playbackManagerWrapper(): PlaybackManagerWrapper {
        val playbackManager = playbackManagerProvider.get() as PlaybackManager
        ProvisionChecks.checkNotNull(playbackManager)
        return PlaybackManagerWrapper(playbackManager)
    }
}
