package com.atlassian.mobilekit.module.editor.service

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.atlassian.mobilekit.module.actions.ActionStateData
import com.atlassian.mobilekit.module.actions.ActionStateHandler
import com.atlassian.mobilekit.module.actions.service.ActionService
import com.atlassian.mobilekit.module.editor.content.ActionState
import com.atlassian.mobilekit.pubsub.PubSubClient

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Viewmodel to handle supported actions through an [ActionService].
 *
 * Observe [actionStateLiveData] to be notified about action state changes
 * ```
 *     actionViewModel.actionStateLiveData.observe(this, Observer { (actionParam, actionState) ->
 *         when (actionState) {
 *             ActionState.DONE -> {
 *                 // Handle Done state
 *             }
 *             ActionState.TODO -> {
 *                 // Handle TODO state
 *             }
 *         }
 *     })
 * ```
 *
 * and call
 * ```
 *
 *  actionViewModel.onActionChecked(actionParams, true)
 *
 * ```
 *
 * to pass a checked state change of an action on to the [ActionService].
 *
 *
 * @param application - the application context.
 * @param actionService - an implementation of [ActionService] which receives the action state changes.
 * @param pubSubClient - Optional pubSubClient. Used to create an [ActionStateHandler] if none is provided.
 * @param actionStateHandler - Optional action state handler which reports action state changes to this viewmodel.
 *
 */
class ActionViewModel(
    application: Application,
    private val actionService: ActionService,
    pubSubClient: PubSubClient? = null,
    actionStateHandler: ActionStateHandler? = null
) :
    AndroidViewModel(application) {

    data class ActionStateHolder(
        val actionParam: ActionParam,
        val actionState: ActionState
    )

    private val liveData: MutableLiveData<ActionStateHolder> = MutableLiveData()

    /**
     * A handler passed in wins over the pub-sub client. If both are null there is no subscription
     * and actionStateLiveData never emits.
     */
    private val actionStateHandler: ActionStateHandler? = actionStateHandler ?: pubSubClient?.let { psClient ->
        ActionStateHandler(psClient)
    }

    init {
        // Subscribing at construction means state changes arrive for the whole life of the view
        // model; onCleared undoes this.
        this.actionStateHandler?.subscribe { params, isChecked ->
            onActionStatusChanged(params, isChecked)
        }
    }

    // Overloads without an explicit action state handler
    @JvmOverloads
    constructor(
        application: Application,
        actionService: ActionService,
        pubSubClient: PubSubClient? = null
    ) : this(application, actionService, pubSubClient, null)

    /**
     * Exposed read-only so only this class can push new states.
     */
    val actionStateLiveData: LiveData<ActionStateHolder>
        get() = liveData

    override fun onCleared() {
        // Stops handler callbacks from posting into liveData after the view model is cleared.
        actionStateHandler?.unsubscribe()
        super.onCleared()
    }

    fun onActionChecked(param: ActionParam, isChecked: Boolean) {
        val actionStateData = ActionStateData(
            param.containerAri,
            param.objectAri,
            param.localId,
            if (isChecked) ActionState.DONE else ActionState.TODO
        )

        // Runs on the IO dispatcher in viewModelScope, so the request is cancelled once the view
        // model is cleared. Failures are swallowed, and this call never updates liveData.
        // Observers only hear of state through the handler.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                actionService.post(
                    actionId = actionStateData.localId,
                    actionState = actionStateData.state
                )
            } catch (e: Exception) {
                // todo - handle error state
            }
        }
    }

    private fun onActionStatusChanged(param: ActionParam, isChecked: Boolean) {
        val actionState = if (isChecked) ActionState.DONE else ActionState.TODO
        // postValue may be called from any thread. If several values are posted before the main
        // thread runs, observers see only the last one.
        liveData.postValue(ActionStateHolder(param, actionState))
    }
}
