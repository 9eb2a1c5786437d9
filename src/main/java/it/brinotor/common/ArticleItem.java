/*
 * Wraps an ArticleInfo as a map item: its lonMM and latMM go to the GeoItems base, while the id
 * and name are read back from the wrapped info.
 */
package it.brinotor.common;

import it.brinotor.map.ArticleInfo;
import it.brinotor.resources.R;

public class ArticleItem extends GeoItems {

	private ArticleInfo mArticleInfo;

	public ArticleItem(ArticleInfo articleInfo) {
		super(articleInfo.lonMM, articleInfo.latMM, -1);
		mArticleInfo = articleInfo;
	}

	public long getArticleId() {
		return mArticleInfo.id;
	}

	@Override
	public int getIconResId() {
			return R.drawable.article_map;
	}

	@Override
	public String getName() {
		return mArticleInfo.name;
	}
}
