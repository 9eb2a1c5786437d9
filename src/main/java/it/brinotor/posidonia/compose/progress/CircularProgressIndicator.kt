/*
 * Centers Material's indeterminate circular spinner inside the caller's modifier and tints it with
 * the app's common blue color resource.
 */
package it.brinotor.posidonia.compose.progress

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.CircularProgressIndicator as MaterialCircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource

import it.brinotor.singleAppMarineLakesHD.R

@Composable
fun CircularProgressIndicator(modifier: Modifier){
    // wrapContentSize lets the spinner keep its own size and centers it when the modifier gives
    // the Box more room than it needs.
    Box(modifier = modifier.wrapContentSize(Alignment.Center)) {
        MaterialCircularProgressIndicator(color = colorResource(R.color.common_blue))
    }

}
