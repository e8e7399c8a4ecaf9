/*
 * Holds a player screen's slide-info and status LiveData and the use cases it depends on. The use
 * cases are lateinit, so each must be assigned before it is first read.
 */
package app.player.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import common.SlideInfoStream
import player.PlayerContentUseCase
import shows.OnShowStartingUseCase
import usecases.OnUserConnectivityModeUpdateUseCase
import viewmodel.BaseViewModel
import viewmodel.ViewModelListener

class PlayerViewModel : BaseViewModel() {

    val mutableSlideInfo: MutableLiveData<Any?> = MutableLiveData()
    /**
     * This is the same object as mutableSlideInfo, exposed to observers as read-only LiveData.
     */
    val slideInfo: LiveData<Any?> = mutableSlideInfo

    lateinit var onShowStartingUseCase: OnShowStartingUseCase
    val mutableStatus: MutableLiveData<Any?> = MutableLiveData()

    lateinit var playerContentUseCase: PlayerContentUseCase
    lateinit var onUserConnectivityModeUpdateUseCase: OnUserConnectivityModeUpdateUseCase
    lateinit var _playerSlideInfoStream: SlideInfoStream
    val playerSlideInfoObserver = ViewModelListener(this, 1)

    /**
     * Requires _playerSlideInfoStream to have been assigned, or reading it throws
     * UninitializedPropertyAccessException.
     */
    override fun onCleared() {
        _playerSlideInfoStream.removeListener(playerSlideInfoObserver)
    }
}
