/*
 * Builds the app's dependency-injection graph as a chain of nested components: a singleton
 * component holds the application context module, each retained component it hands out owns a
 * lazily created lifecycle and a view model component builder, and activity, fragment, view and
 * service components sit below. Each inner class is a non-static member of the class that contains
 * it, so an activity component reaches its retained component's view model builder, and the
 * singleton's module, through its enclosing instances. View models reach screens by one path: an
 * activity or fragment asks its component for a factory-factory, which carries the Application, a
 * set of view model names and a fresh view model component builder. The component that builder
 * makes maps each fully qualified view model class name to a provider that constructs the view
 * model with a new repository. Each builder that takes an argument rejects null at the setter and
 * throws at build if the argument was never set.
 */
package com.caldavio.foot.base;

import android.app.Activity;
import android.app.Service;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.caldavio.foot.model.repository.BodyInfoRepository;
import com.caldavio.foot.model.repository.CheckInRepository;
import com.caldavio.foot.model.repository.EggsRepository;
import com.caldavio.foot.model.repository.HomeRepository;
import com.caldavio.foot.model.repository.MineRepository;
import com.caldavio.foot.model.repository.MobileBindRepository;
import com.caldavio.foot.model.repository.MonthRepository;
import com.caldavio.foot.model.repository.OrderRepository;
import com.caldavio.foot.model.repository.RecordTabRepository;
import com.caldavio.foot.model.repository.ShopRepository;
import com.caldavio.foot.model.repository.TaskRepository;
import com.caldavio.foot.model.repository.UserFeedbackRepository;
import com.caldavio.foot.model.repository.WeekRepository;
import com.caldavio.foot.model.repository.WxRelatedRepository;
import com.caldavio.foot.ui.activity.ExchangeRecordActivity;
import com.caldavio.foot.ui.activity.LoginActivity;
import com.caldavio.foot.ui.activity.MainActivity;
import com.caldavio.foot.ui.activity.ShareActivity;
import com.caldavio.foot.ui.activity.SplashActivity;
import com.caldavio.foot.ui.activity.TabRecordActivity;
import com.caldavio.foot.ui.fragment.BodyInfoFragment;
import com.caldavio.foot.ui.fragment.ChallengeDayFragment;
import com.caldavio.foot.ui.fragment.ChallengeDayMatchRecordFragment;
import com.caldavio.foot.ui.fragment.ChallengeMonthFailFragment;
import com.caldavio.foot.ui.fragment.ChallengeMonthFragment;
import com.caldavio.foot.ui.fragment.ChallengeMonthRewardFragment;
import com.caldavio.foot.ui.fragment.ChallengeMonthSignUpFragment;
import com.caldavio.foot.ui.fragment.ChallengeMonthZutuFragment;
import com.caldavio.foot.ui.fragment.ChallengeWeekFragment;
import com.caldavio.foot.ui.fragment.ChallengeWeekSuccessFragment;
import com.caldavio.foot.ui.fragment.ChallengeWeekZutuFragment;
import com.caldavio.foot.ui.fragment.CheckInFragment;
import com.caldavio.foot.ui.fragment.DrinkTaskFragment;
import com.caldavio.foot.ui.fragment.EggsFragment;
import com.caldavio.foot.ui.fragment.FragExchangeFragment;
import com.caldavio.foot.ui.fragment.HomeFragment;
import com.caldavio.foot.ui.fragment.InviteFriendsFragment;
import com.caldavio.foot.ui.fragment.LevelSelectFragment;
import com.caldavio.foot.ui.fragment.MineFragment;
import com.caldavio.foot.ui.fragment.MobileBindFragment;
import com.caldavio.foot.ui.fragment.MyOrderFragment;
import com.caldavio.foot.ui.fragment.ShoppingDetailFragment;
import com.caldavio.foot.ui.fragment.ShoppingFragment;
import com.caldavio.foot.ui.fragment.ShoppingPayFragment;
import com.caldavio.foot.ui.fragment.UserFeedbackFragment;
import com.caldavio.foot.ui.fragment.WakeTaskFragment;
import com.caldavio.foot.ui.fragment.tab.ExchangeHistoryFragment;
import com.caldavio.foot.ui.fragment.tab.FragGainsHistoryFragment;
import com.caldavio.foot.ui.fragment.tab.GoldGainsHistoryFragment;
import com.caldavio.foot.viewmodel.BodyInfoViewModel;
import com.caldavio.foot.viewmodel.BodyInfoViewModel_HiltModules_KeyModule_ProvideFactory;
import com.caldavio.foot.viewmodel.CheckInViewModel;
import com.caldavio.foot.viewmodel.CheckInViewModel_HiltModules_KeyModule_ProvideFactory;
import com.caldavio.foot.viewmodel.EggsViewModel;
import com.caldavio.foot.viewmodel.EggsViewModel_HiltModules_KeyModule_ProvideFactory;
import com.caldavio.foot.viewmodel.HomeViewModel;
import com.caldavio.foot.viewmodel.HomeViewModel_HiltModules_KeyModule_ProvideFactory;
import com.caldavio.foot.viewmodel.MineViewModel;
import com.caldavio.foot.viewmodel.MineViewModel_HiltModules_KeyModule_ProvideFactory;
import com.caldavio.foot.viewmodel.MobileBindViewModel;
import com.caldavio.foot.viewmodel.MobileBindViewModel_HiltModules_KeyModule_ProvideFactory;
import com.caldavio.foot.viewmodel.MonthViewModel;
import com.caldavio.foot.viewmodel.MonthViewModel_HiltModules_KeyModule_ProvideFactory;
import com.caldavio.foot.viewmodel.OrderViewModel;
import com.caldavio.foot.viewmodel.OrderViewModel_HiltModules_KeyModule_ProvideFactory;
import com.caldavio.foot.viewmodel.RecordTabViewModel;
import com.caldavio.foot.viewmodel.RecordTabViewModel_HiltModules_KeyModule_ProvideFactory;
import com.caldavio.foot.viewmodel.ShopViewModel;
import com.caldavio.foot.viewmodel.ShopViewModel_HiltModules_KeyModule_ProvideFactory;
import com.caldavio.foot.viewmodel.TaskViewModel;
import com.caldavio.foot.viewmodel.TaskViewModel_HiltModules_KeyModule_ProvideFactory;
import com.caldavio.foot.viewmodel.UserFeedbackViewModel;
import com.caldavio.foot.viewmodel.UserFeedbackViewModel_HiltModules_KeyModule_ProvideFactory;
import com.caldavio.foot.viewmodel.WeekViewModel;
import com.caldavio.foot.viewmodel.WeekViewModel_HiltModules_KeyModule_ProvideFactory;
import com.caldavio.foot.viewmodel.WxRelatedViewModel;
import com.caldavio.foot.viewmodel.WxRelatedViewModel_HiltModules_KeyModule_ProvideFactory;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_Lifecycle_Factory;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.MemoizedSentinel;
import dagger.internal.Preconditions;
import dagger.internal.SetBuilder;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

/**
 * The unchecked and rawtypes warnings are silenced because the view model map casts typed
 * providers to raw Provider, and SwitchingProvider casts each new view model to T, which the
 * compiler cannot verify.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerBaseApplication_HiltComponents_SingletonC extends BaseApplication_HiltComponents.SingletonC {
  // The only state the singleton keeps; ActivityCImpl reads it through getApplicationContextModule
  // to get the Application handed to the view model factory.
  private final ApplicationContextModule applicationContextModule;

  // Private, so instances come only from Builder.build, which has already checked that the module
  // is present.
  private DaggerBaseApplication_HiltComponents_SingletonC(
      ApplicationContextModule applicationContextModuleParam) {
    this.applicationContextModule = applicationContextModuleParam;
  }

  // Entry point: callers chain builder().applicationContextModule(module).build(); calling build
  // without the module throws.
  public static Builder builder() {
    return new Builder();
  }

  // Overrides the abstract injector; the body assigns nothing, so the call leaves the application
  // unchanged.
  @Override
  public void injectBaseApplication(BaseApplication baseApplication) {
  }

  // A new builder is made on every call, so each built ActivityRetainedCImpl has its own lifecycle
  // and its own view model builders; the singleton caches neither.
  @Override
  public ActivityRetainedComponentBuilder retainedComponentBuilder() {
    return new ActivityRetainedCBuilder();
  }

  // Same per-call pattern as retainedComponentBuilder; the returned builder needs a Service before
  // build.
  @Override
  public ServiceComponentBuilder serviceComponentBuilder() {
    return new ServiceCBuilder();
  }

  // Static accessor that takes the outer instance explicitly; ActivityCImpl passes
  // DaggerBaseApplication_HiltComponents_SingletonC.this to reach the module from two levels of
  // nesting down.
  private static ApplicationContextModule getApplicationContextModule(
      DaggerBaseApplication_HiltComponents_SingletonC component) {
    return component.applicationContextModule;
  }

  // Static nested builder, so it can be created before any component exists; it collects the one
  // required module.
  public static final class Builder {
    /**
     * Stays null until applicationContextModule is called, which is what build checks.
     */
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    /**
     * Rejects null at once with a NullPointerException from Preconditions.checkNotNull, so a bad
     * argument fails at this call rather than later at build; calling it twice keeps the last
     * module.
     */
    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    /**
     * Throws IllegalStateException naming ApplicationContextModule if the setter was never called;
     * otherwise each call returns a new, independent singleton component sharing the same module
     * object.
     */
    public BaseApplication_HiltComponents.SingletonC build() {
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      return new DaggerBaseApplication_HiltComponents_SingletonC(applicationContextModule);
    }
  }

  // Inner class of the singleton, so every retained component it builds is tied to this singleton
  // instance; it needs no input, and build returns a fresh retained component each time.
  public final class ActivityRetainedCBuilder implements BaseApplication_HiltComponents.ActivityRetainedC.Builder {
    private ActivityRetainedCBuilder() {
    }

    @Override
    public BaseApplication_HiltComponents.ActivityRetainedC build() {
      return new ActivityRetainedCImpl();
    }
  }

  // Collects the Service the component is built for; a null Service throws in the setter, and a
  // missing one throws in build.
  public final class ServiceCBuilder implements BaseApplication_HiltComponents.ServiceC.Builder {
    private Service service;

    private ServiceCBuilder() {
    }

    @Override
    public ServiceCBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public BaseApplication_HiltComponents.ServiceC build() {
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(service);
    }
  }

  public final class ServiceCImpl extends BaseApplication_HiltComponents.ServiceC {
    private ServiceCImpl(Service serviceParam) {
    }
  }

  // One instance per retained builder build call; it owns the lazily created lifecycle and is the
  // enclosing instance of each ActivityCBuilder and ViewModelCBuilder made from it.
  public final class ActivityRetainedCImpl extends BaseApplication_HiltComponents.ActivityRetainedC {
    /**
     * Holds a MemoizedSentinel until the first getActivityRetainedLifecycle call replaces it with
     * the real lifecycle; volatile so a thread reading outside the lock sees the fully published
     * object.
     */
    private volatile Object lifecycle = new MemoizedSentinel();

    private ActivityRetainedCImpl() {
    }

    /**
     * Each call returns a new builder; activity components built from it are inner to this
     * retained component.
     */
    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityCBuilder();
    }

    /**
     * Double-checked lazy creation: the unlocked first read is enough once the lifecycle exists;
     * otherwise the thread locks and rereads, so when two threads race on first use only one
     * creates the lifecycle and both return the same instance.
     */
    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      Object local = lifecycle;
      if (local instanceof MemoizedSentinel) {
        // Locking on the sentinel itself works because every thread that reaches this point read
        // the same sentinel instance; after it is replaced, later callers never take the lock.
        synchronized (local) {
          // Reread under the lock: another thread may have finished creation between the first
          // read and acquiring the lock, and skipping this check would create a second lifecycle.
          local = lifecycle;
          if (local instanceof MemoizedSentinel) {
            local = ActivityRetainedComponentManager_Lifecycle_Factory.newInstance();
            // reentrantCheck throws IllegalStateException if creating the lifecycle had itself
            // stored a different object in the field, which would mean a recursive creation;
            // otherwise it returns the new instance to store.
            lifecycle = DoubleCheck.reentrantCheck(lifecycle, local);
          }
        }
      }
      // The cast holds because the field only ever holds the sentinel or the lifecycle, and both
      // sentinel branches above have replaced local with the lifecycle.
      return (ActivityRetainedLifecycle) local;
    }

    /**
     * Builds one activity component per Activity; because it is inner to ActivityRetainedCImpl,
     * the activity component can create ViewModelCBuilder instances bound to this retained
     * component.
     */
    public final class ActivityCBuilder implements BaseApplication_HiltComponents.ActivityC.Builder {
      private Activity activity;

      private ActivityCBuilder() {
      }

      @Override
      public ActivityCBuilder activity(Activity activity) {
        this.activity = Preconditions.checkNotNull(activity);
        return this;
      }

      @Override
      public BaseApplication_HiltComponents.ActivityC build() {
        Preconditions.checkBuilderRequirement(activity, Activity.class);
        return new ActivityCImpl(activity);
      }
    }

    /**
     * Builder for the per-view-model component; ActivityCImpl hands a new one to each
     * factory-factory it makes, and a SavedStateHandle must be set before build.
     */
    public final class ViewModelCBuilder implements BaseApplication_HiltComponents.ViewModelC.Builder {
      private SavedStateHandle savedStateHandle;

      private ViewModelCBuilder() {
      }

      @Override
      public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
        // A null handle throws NullPointerException here instead of at build.
        this.savedStateHandle = Preconditions.checkNotNull(handle);
        return this;
      }

      @Override
      public BaseApplication_HiltComponents.ViewModelC build() {
        // Throws IllegalStateException if no handle was set; each successful build returns a new
        // ViewModelCImpl whose provider fields all start null.
        Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
        return new ViewModelCImpl(savedStateHandle);
      }
    }

    /**
     * Holds one provider per view model class, fourteen in all; getHiltViewModelMap exposes them
     * keyed by fully qualified class name.
     */
    public final class ViewModelCImpl extends BaseApplication_HiltComponents.ViewModelC {
      /**
       * Each provider field stays null until its accessor below first runs; volatile so a provider
       * written by one thread is seen fully constructed by others.
       */
      private volatile Provider<BodyInfoViewModel> bodyInfoViewModelProvider;

      private volatile Provider<CheckInViewModel> checkInViewModelProvider;

      private volatile Provider<EggsViewModel> eggsViewModelProvider;

      private volatile Provider<HomeViewModel> homeViewModelProvider;

      private volatile Provider<MineViewModel> mineViewModelProvider;

      private volatile Provider<MobileBindViewModel> mobileBindViewModelProvider;

      private volatile Provider<MonthViewModel> monthViewModelProvider;

      private volatile Provider<OrderViewModel> orderViewModelProvider;

      private volatile Provider<RecordTabViewModel> recordTabViewModelProvider;

      private volatile Provider<ShopViewModel> shopViewModelProvider;

      private volatile Provider<TaskViewModel> taskViewModelProvider;

      private volatile Provider<UserFeedbackViewModel> userFeedbackViewModelProvider;

      private volatile Provider<WeekViewModel> weekViewModelProvider;

      private volatile Provider<WxRelatedViewModel> wxRelatedViewModelProvider;

      private ViewModelCImpl(SavedStateHandle savedStateHandleParam) {
      }

      // Each provider is created lazily on first request.
      private Provider<BodyInfoViewModel> bodyInfoViewModelProvider() {
        // No lock is taken: if two threads race, each may create its own SwitchingProvider with id
        // 0 and the last write stays, which is harmless because a SwitchingProvider carries only
        // its id.
        Provider<BodyInfoViewModel> local = bodyInfoViewModelProvider;
        if (local == null) {
          // The id picks the case in SwitchingProvider.get: 0 builds BodyInfoViewModel, and each
          // accessor below uses the next id, ending with 13 for WxRelatedViewModel.
          local = new SwitchingProvider<>(0);
          bodyInfoViewModelProvider = local;
        }
        return local;
      }

      private Provider<CheckInViewModel> checkInViewModelProvider() {
        Provider<CheckInViewModel> local = checkInViewModelProvider;
        if (local == null) {
          local = new SwitchingProvider<>(1);
          checkInViewModelProvider = local;
        }
        return local;
      }

      private Provider<EggsViewModel> eggsViewModelProvider() {
        Provider<EggsViewModel> local = eggsViewModelProvider;
        if (local == null) {
          local = new SwitchingProvider<>(2);
          eggsViewModelProvider = local;
        }
        return local;
      }

      private Provider<HomeViewModel> homeViewModelProvider() {
        Provider<HomeViewModel> local = homeViewModelProvider;
        if (local == null) {
          local = new SwitchingProvider<>(3);
          homeViewModelProvider = local;
        }
        return local;
      }

      private Provider<MineViewModel> mineViewModelProvider() {
        Provider<MineViewModel> local = mineViewModelProvider;
        if (local == null) {
          local = new SwitchingProvider<>(4);
          mineViewModelProvider = local;
        }
        return local;
      }

      private Provider<MobileBindViewModel> mobileBindViewModelProvider() {
        Provider<MobileBindViewModel> local = mobileBindViewModelProvider;
        if (local == null) {
          local = new SwitchingProvider<>(5);
          mobileBindViewModelProvider = local;
        }
        return local;
      }

      private Provider<MonthViewModel> monthViewModelProvider() {
        Provider<MonthViewModel> local = monthViewModelProvider;
        if (local == null) {
          local = new SwitchingProvider<>(6);
          monthViewModelProvider = local;
        }
        return local;
      }

      private Provider<OrderViewModel> orderViewModelProvider() {
        Provider<OrderViewModel> local = orderViewModelProvider;
        if (local == null) {
          local = new SwitchingProvider<>(7);
          orderViewModelProvider = local;
        }
        return local;
      }

      private Provider<RecordTabViewModel> recordTabViewModelProvider() {
        Provider<RecordTabViewModel> local = recordTabViewModelProvider;
        if (local == null) {
          local = new SwitchingProvider<>(8);
          recordTabViewModelProvider = local;
        }
        return local;
      }

      private Provider<ShopViewModel> shopViewModelProvider() {
        Provider<ShopViewModel> local = shopViewModelProvider;
        if (local == null) {
          local = new SwitchingProvider<>(9);
          shopViewModelProvider = local;
        }
        return local;
      }

      private Provider<TaskViewModel> taskViewModelProvider() {
        Provider<TaskViewModel> local = taskViewModelProvider;
        if (local == null) {
          local = new SwitchingProvider<>(10);
          taskViewModelProvider = local;
        }
        return local;
      }

      private Provider<UserFeedbackViewModel> userFeedbackViewModelProvider() {
        Provider<UserFeedbackViewModel> local = userFeedbackViewModelProvider;
        if (local == null) {
          local = new SwitchingProvider<>(11);
          userFeedbackViewModelProvider = local;
        }
        return local;
      }

      private Provider<WeekViewModel> weekViewModelProvider() {
        Provider<WeekViewModel> local = weekViewModelProvider;
        if (local == null) {
          local = new SwitchingProvider<>(12);
          weekViewModelProvider = local;
        }
        return local;
      }

      private Provider<WxRelatedViewModel> wxRelatedViewModelProvider() {
        Provider<WxRelatedViewModel> local = wxRelatedViewModelProvider;
        if (local == null) {
          local = new SwitchingProvider<>(13);
          wxRelatedViewModelProvider = local;
        }
        return local;
      }

      @SuppressWarnings("rawtypes")
      @Override
      public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
        // Builds a new map on every call but reuses the cached providers, so two calls return maps
        // whose values are the same provider objects. The map is sized for 14 entries and each key
        // is a literal class name, so renaming or moving a view model class means changing its
        // string here. Each provider is cast to raw Provider because a Provider<BodyInfoViewModel>
        // is not a Provider<ViewModel> under Java generics.
        return MapBuilder.<String, Provider<ViewModel>>newMapBuilder(14).put("com.caldavio.foot.viewmodel.BodyInfoViewModel", ((Provider) bodyInfoViewModelProvider())).put("com.caldavio.foot.viewmodel.CheckInViewModel", ((Provider) checkInViewModelProvider())).put("com.caldavio.foot.viewmodel.EggsViewModel", ((Provider) eggsViewModelProvider())).put("com.caldavio.foot.viewmodel.HomeViewModel", ((Provider) homeViewModelProvider())).put("com.caldavio.foot.viewmodel.MineViewModel", ((Provider) mineViewModelProvider())).put("com.caldavio.foot.viewmodel.MobileBindViewModel", ((Provider) mobileBindViewModelProvider())).put("com.caldavio.foot.viewmodel.MonthViewModel", ((Provider) monthViewModelProvider())).put("com.caldavio.foot.viewmodel.OrderViewModel", ((Provider) orderViewModelProvider())).put("com.caldavio.foot.viewmodel.RecordTabViewModel", ((Provider) recordTabViewModelProvider())).put("com.caldavio.foot.viewmodel.ShopViewModel", ((Provider) shopViewModelProvider())).put("com.caldavio.foot.viewmodel.TaskViewModel", ((Provider) taskViewModelProvider())).put("com.caldavio.foot.viewmodel.UserFeedbackViewModel", ((Provider) userFeedbackViewModelProvider())).put("com.caldavio.foot.viewmodel.WeekViewModel", ((Provider) weekViewModelProvider())).put("com.caldavio.foot.viewmodel.WxRelatedViewModel", ((Provider) wxRelatedViewModelProvider())).build();
      }

      /**
       * One provider class serves every view model: the type it yields is fixed by the id given at
       * construction, and get dispatches on that id on every call.
       */
      public final class SwitchingProvider<T> implements Provider<T> {
        private final int id;

        public SwitchingProvider(int id) {
          this.id = id;
        }

        @SuppressWarnings("unchecked")
        @Override
        public T get() {
          switch (id) {
            case 0: // com.caldavio.foot.viewmodel.BodyInfoViewModel
            // Case numbers must stay in step with the ids in the accessors above; if they drift, a
            // provider typed for one view model returns another, and the unchecked cast fails with
            // a ClassCastException only where the caller uses the result.
            return (T) new BodyInfoViewModel(new BodyInfoRepository());

            case 1: // com.caldavio.foot.viewmodel.CheckInViewModel
            return (T) new CheckInViewModel(new CheckInRepository());

            case 2: // com.caldavio.foot.viewmodel.EggsViewModel
            return (T) new EggsViewModel(new EggsRepository());

            case 3: // com.caldavio.foot.viewmodel.HomeViewModel
            return (T) new HomeViewModel(new HomeRepository());

            case 4: // com.caldavio.foot.viewmodel.MineViewModel
            return (T) new MineViewModel(new MineRepository());

            case 5: // com.caldavio.foot.viewmodel.MobileBindViewModel
            return (T) new MobileBindViewModel(new MobileBindRepository());

            case 6: // com.caldavio.foot.viewmodel.MonthViewModel
            return (T) new MonthViewModel(new MonthRepository());

            case 7: // com.caldavio.foot.viewmodel.OrderViewModel
            return (T) new OrderViewModel(new OrderRepository());

            case 8: // com.caldavio.foot.viewmodel.RecordTabViewModel
            return (T) new RecordTabViewModel(new RecordTabRepository());

            case 9: // com.caldavio.foot.viewmodel.ShopViewModel
            return (T) new ShopViewModel(new ShopRepository());

            case 10: // com.caldavio.foot.viewmodel.TaskViewModel
            return (T) new TaskViewModel(new TaskRepository());

            case 11: // com.caldavio.foot.viewmodel.UserFeedbackViewModel
            return (T) new UserFeedbackViewModel(new UserFeedbackRepository());

            case 12: // com.caldavio.foot.viewmodel.WeekViewModel
            return (T) new WeekViewModel(new WeekRepository());

            case 13: // com.caldavio.foot.viewmodel.WxRelatedViewModel
            return (T) new WxRelatedViewModel(new WxRelatedRepository());

            // An id outside 0 to 13 can only come from constructing SwitchingProvider directly
            // with another value; it fails with an AssertionError carrying that id.
            default: throw new AssertionError(id);
          }
        }
      }
    }

    /**
     * Activity component; being inner to ActivityRetainedCImpl is what lets
     * getHiltInternalFactoryFactory create a ViewModelCBuilder bound to the same retained
     * component.
     */
    public final class ActivityCImpl extends BaseApplication_HiltComponents.ActivityC {
      private ActivityCImpl(Activity activityParam) {
      }

      @Override
      public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        // A new factory-factory is built on every call from five inputs: the Application from the
        // singleton's module, the set of view model keys, a fresh ViewModelCBuilder and two empty
        // sets. The builder is inner to this activity's retained component, so each view model
        // component it builds belongs to that retained component.
        return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(ApplicationContextModule_ProvideApplicationFactory.provideApplication(getApplicationContextModule(DaggerBaseApplication_HiltComponents_SingletonC.this)), getViewModelKeys(), new ViewModelCBuilder(), Collections.emptySet(), Collections.emptySet());
      }

      /**
       * Like every inject method in this component, it assigns nothing to the instance it
       * receives.
       */
      @Override
      public void injectCommonActivity(CommonActivity commonActivity) {
      }

      @Override
      public void injectExchangeRecordActivity(ExchangeRecordActivity exchangeRecordActivity) {
      }

      @Override
      public void injectLoginActivity(LoginActivity loginActivity) {
      }

      @Override
      public void injectMainActivity(MainActivity mainActivity) {
      }

      @Override
      public void injectShareActivity(ShareActivity shareActivity) {
      }

      @Override
      public void injectSplashActivity(SplashActivity splashActivity) {
      }

      @Override
      public void injectTabRecordActivity(TabRecordActivity tabRecordActivity) {
      }

      /**
       * A new fragment builder on each call; fragment components built from it are inner to this
       * activity component and so share its factory.
       */
      @Override
      public FragmentComponentBuilder fragmentComponentBuilder() {
        return new FragmentCBuilder();
      }

      @Override
      public ViewComponentBuilder viewComponentBuilder() {
        return new ViewCBuilder();
      }

      /**
       * Collects one name from each view model's key factory into a set sized for fourteen, in the
       * same order as the map in ViewModelCImpl; the set is rebuilt on every
       * getHiltInternalFactoryFactory call.
       */
      private Set<String> getViewModelKeys() {
        return SetBuilder.<String>newSetBuilder(14).add(BodyInfoViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(CheckInViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(EggsViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(HomeViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(MineViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(MobileBindViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(MonthViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(OrderViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(RecordTabViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(ShopViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(TaskViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(UserFeedbackViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(WeekViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(WxRelatedViewModel_HiltModules_KeyModule_ProvideFactory.provide()).build();
      }

      /**
       * Requires a non-null Fragment, checked first in the setter and again in build.
       */
      public final class FragmentCBuilder implements BaseApplication_HiltComponents.FragmentC.Builder {
        private Fragment fragment;

        private FragmentCBuilder() {
        }

        @Override
        public FragmentCBuilder fragment(Fragment fragment) {
          this.fragment = Preconditions.checkNotNull(fragment);
          return this;
        }

        @Override
        public BaseApplication_HiltComponents.FragmentC build() {
          Preconditions.checkBuilderRequirement(fragment, Fragment.class);
          return new FragmentCImpl(fragment);
        }
      }

      /**
       * Builds view components directly under the activity component; views reached through a
       * fragment use ViewWithFragmentCBuilder instead.
       */
      public final class ViewCBuilder implements BaseApplication_HiltComponents.ViewC.Builder {
        private View view;

        private ViewCBuilder() {
        }

        @Override
        public ViewCBuilder view(View view) {
          this.view = Preconditions.checkNotNull(view);
          return this;
        }

        @Override
        public BaseApplication_HiltComponents.ViewC build() {
          Preconditions.checkBuilderRequirement(view, View.class);
          return new ViewCImpl(view);
        }
      }

      public final class ViewCImpl extends BaseApplication_HiltComponents.ViewC {
        private ViewCImpl(View viewParam) {
        }
      }

      /**
       * Fragment component, inner to ActivityCImpl so it can reach the enclosing activity's
       * factory and view model keys.
       */
      public final class FragmentCImpl extends BaseApplication_HiltComponents.FragmentC {
        private FragmentCImpl(Fragment fragmentParam) {
        }

        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
          // Delegates to the enclosing activity component, so a fragment gets the same keys and
          // the same retained component as its activity, though as a newly built factory-factory
          // on each call.
          return ActivityCImpl.this.getHiltInternalFactoryFactory();
        }

        @Override
        public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
          // New builder on each call; the view components it builds are inner to this fragment
          // component.
          return new ViewWithFragmentCBuilder();
        }

        @Override
        public void injectBodyInfoFragment(BodyInfoFragment bodyInfoFragment) {
        }

        @Override
        public void injectChallengeDayFragment(ChallengeDayFragment challengeDayFragment) {
        }

        @Override
        public void injectChallengeDayMatchRecordFragment(
            ChallengeDayMatchRecordFragment challengeDayMatchRecordFragment) {
        }

        @Override
        public void injectChallengeMonthFragment(ChallengeMonthFragment challengeMonthFragment) {
        }

        @Override
        public void injectChallengeMonthFailFragment(ChallengeMonthFailFragment challengeMonthFailFragment) {
        }

        @Override
        public void injectChallengeMonthRewardFragment(
            ChallengeMonthRewardFragment challengeMonthRewardFragment) {
        }

        @Override
        public void injectChallengeMonthSignUpFragment(
            ChallengeMonthSignUpFragment challengeMonthSignUpFragment) {
        }

        @Override
        public void injectChallengeMonthZutuFragment(
            ChallengeMonthZutuFragment challengeMonthZutuFragment) {
        }

        @Override
        public void injectChallengeWeekFragment(ChallengeWeekFragment challengeWeekFragment) {
        }

        @Override
        public void injectChallengeWeekZutuFragment(ChallengeWeekZutuFragment challengeWeekZutuFragment) {
        }

        @Override
        public void injectChallengeWeekSuccessFragment(
            ChallengeWeekSuccessFragment challengeWeekSuccessFragment) {
        }

        @Override
        public void injectCheckInFragment(CheckInFragment checkInFragment) {
        }

        @Override
        public void injectDrinkTaskFragment(DrinkTaskFragment drinkTaskFragment) {
        }

        @Override
        public void injectEggsFragment(EggsFragment eggsFragment) {
        }

        @Override
        public void injectExchangeHistoryFragment(ExchangeHistoryFragment exchangeHistoryFragment) {
        }

        @Override
        public void injectFragGainsHistoryFragment(FragGainsHistoryFragment fragGainsHistoryFragment) {
        }

        @Override
        public void injectGoldGainsHistoryFragment(
            GoldGainsHistoryFragment goldGainsHistoryFragment) {
        }

        @Override
        public void injectFragExchangeFragment(FragExchangeFragment fragExchangeFragment) {
        }

        @Override
        public void injectHomeFragment(HomeFragment homeFragment) {
        }

        @Override
        public void injectInviteFriendsFragment(InviteFriendsFragment inviteFriendsFragment) {
        }

        @Override
        public void injectLevelSelectFragment(LevelSelectFragment levelSelectFragment) {
        }

        @Override
        public void injectMineFragment(MineFragment mineFragment) {
        }

        @Override
        public void injectMobileBindFragment(MobileBindFragment mobileBindFragment) {
        }

        @Override
        public void injectMyOrderFragment(MyOrderFragment myOrderFragment) {
        }

        @Override
        public void injectShoppingDetailFragment(ShoppingDetailFragment shoppingDetailFragment) {
        }

        @Override
        public void injectShoppingPayFragment(ShoppingPayFragment shoppingPayFragment) {
        }

        @Override
        public void injectShoppingFragment(ShoppingFragment shoppingFragment) {
        }

        @Override
        public void injectUserFeedbackFragment(UserFeedbackFragment userFeedbackFragment) {
        }

        @Override
        public void injectWakeTaskFragment(WakeTaskFragment wakeTaskFragment) {
        }

        /**
         * Same checks as ViewCBuilder, but the resulting component is nested under this fragment
         * component rather than directly under the activity.
         */
        public final class ViewWithFragmentCBuilder implements BaseApplication_HiltComponents.ViewWithFragmentC.Builder {
          private View view;

          private ViewWithFragmentCBuilder() {
          }

          @Override
          public ViewWithFragmentCBuilder view(View view) {
            // Rejects null at once; build then throws IllegalStateException if no View was ever
            // set.
            this.view = Preconditions.checkNotNull(view);
            return this;
          }

          @Override
          public BaseApplication_HiltComponents.ViewWithFragmentC build() {
            Preconditions.checkBuilderRequirement(view, View.class);
            return new ViewWithFragmentCImpl(view);
          }
        }

        public final class ViewWithFragmentCImpl extends BaseApplication_HiltComponents.ViewWithFragmentC {
          private ViewWithFragmentCImpl(View viewParam) {
          }
        }
      }
    }
  }
}
