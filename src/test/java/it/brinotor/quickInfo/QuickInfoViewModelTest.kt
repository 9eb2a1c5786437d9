package it.brinotor.quickInfo

import it.brinotor.quickInfo.model.ACCUiState
import it.brinotor.quickInfo.model.ObjectInfoUiState
import it.brinotor.quickInfo.model.QuickInfoUiType
import it.brinotor.quickInfo.viewmodels.QuickInfoViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The quick-info panel state: which page the container opens, and the opened-from flag. */
@RunWith(RobolectricTestRunner::class)
class QuickInfoViewModelTest {

    private fun objectInfo() = ObjectInfoUiState(
        xMM = 10, yMM = 20, isCurrentLocation = false, detailedInfo = arrayListOf<Any>(), url = "poi://7",
        lat = 45.0, lon = 9.0, boatToX = null, boatToY = null, x = 1, y = 2, scale = "1:5000", qiIndex = 0,
        subType = 0, category = "Marina", categoryId = 3, imagePath = "", iconId = 4, isGoToAllowed = true,
        hasMoreDetails = false, ratingInfo = null, type = QuickInfoUiType.QUICK_INFO, openedFromAnotherQuickInfo = false,
        name = "Harbour", iconFileName = "marina.png", vhfInfo = null, dbId = -1, position = 0
    )

    @Test
    fun objectInfoIsTypedForItsPageAndCommunityPoisAreWrapped() {
        val viewModel = QuickInfoViewModel()
        assertEquals(null, viewModel.getUiState())

        viewModel.updateObjectInfo(objectInfo(), false, false)
        val plain = viewModel.currentUiState() as ObjectInfoUiState
        assertEquals(QuickInfoUiType.OBJECT_INFO, plain.type)
        assertEquals("poi://7", plain.url)
        assertTrue(plain.isOpenedFromAnotherQuickInfo)

        viewModel.updateObjectInfo(objectInfo(), true, true)
        val acc = viewModel.uiState.value as ACCUiState
        assertEquals(QuickInfoUiType.ACC, acc.type)
        assertEquals("poi://7", acc.navItem.url)
        assertFalse(acc.isOpenedFromAnotherQuickInfo)
    }
}
