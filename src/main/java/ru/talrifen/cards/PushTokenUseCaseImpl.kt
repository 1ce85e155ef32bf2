/*
 * Saves a push security token and then asks the registration delegate to queue registration with
 * it. saveSecurityToken writes the token under a fixed preferences key. To do so it casts the
 * repository to PushRepositoryImpl and its preferences to PrefsRepositoryImpl, and any other type
 * throws ClassCastException. The two schedulers go to BaseUseCase.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.data.prefs.PrefsRepositoryImpl
import io.reactivex.Scheduler

class PushTokenUseCaseImpl(pushRepository: PushRepository, registerForPushNotificationDelegate: RegisterForPushNotificationDelegate, threadScheduler: Scheduler, postExecutionThread: Scheduler) : BaseUseCase(threadScheduler, postExecutionThread), PushTokenUseCase {
   val pushRepository: PushRepository
   val registerForPushNotificationDelegate: RegisterForPushNotificationDelegate

   init {
      this.pushRepository = pushRepository;
      this.registerForPushNotificationDelegate = registerForPushNotificationDelegate;
   }

   /**
    * The token is stored before registration is queued, so the queued work can see the latest
    * value.
    */
   override fun saveSecurityToken(securityToken: String) {
      val repository: PushRepositoryImpl = this.pushRepository as PushRepositoryImpl;
      // A non-null String parameter is never null here, so the remove branch is not reached.
      if(securityToken == null) {
         (repository.prefsRepository as PrefsRepositoryImpl).remove("PushRepository.last_security_token");
      } else {
         (repository.prefsRepository as PrefsRepositoryImpl).put("PushRepository.last_security_token", securityToken);
      }
      this.registerForPushNotificationDelegate.enqueueRegistration(securityToken);
   }
}
