/*
 * Renders three Compose screens: a two-column grid of vendor photos, an article list with topic
 * chips, and a single-article reader. Each screen gets a view model built from container.content
 * and observes its Load state, which switches between a loading box, an error box whose retry
 * calls vm.load(), and the ready content. The reader parses the article body with Markdown.parse,
 * and Block, LinkText and rich turn those blocks and their inline spans into styled text.
 * Paragraph links and the photo credit open through Browser with the screen's Context.
 */
package com.dralelix.app.ui.content

import androidx.compose.foundation.clickable
import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.dralelix.app.core.model.Article
import com.dralelix.app.core.util.Browser
import com.dralelix.app.core.util.Markdown
import com.dralelix.app.core.util.MdBlock
import com.dralelix.app.core.util.shortDate
import com.dralelix.app.ui.components.EmptyBox
import com.dralelix.app.ui.components.ErrorBox
import com.dralelix.app.ui.components.Load
import com.dralelix.app.ui.components.LoadingBox
import com.dralelix.app.ui.components.NetImage
import com.dralelix.app.ui.navigation.LocalContainer
import com.dralelix.app.ui.navigation.Routes
import com.dralelix.app.ui.theme.Eyebrow
import com.dralelix.app.ui.theme.LocalExtra

/** Ruang Inspirasi — daftar karya vendor. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun InspirationScreen(nav: NavController) {
    val container = LocalContainer.current
    val c = LocalContext.current
    // The factory lambda runs only when this ViewModelStoreOwner has no InspirationViewModel yet,
    // so the same instance and its loaded state survive recomposition and configuration changes.
    val vm: InspirationViewModel = viewModel { InspirationViewModel(container.content) }
    // Collection pauses while the lifecycle is below STARTED, so a screen in the background does
    // not recompose from state updates.
    val state by vm.state.collectAsStateWithLifecycle()

    Scaffold(topBar = {
        TopAppBar(
            title = { Text("Ruang inspirasi") },
            navigationIcon = {
                IconButton(onClick = { nav.popBackStack() }) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Kembali")
                }
            },
        )
    }) { pad ->
        Box(Modifier.padding(pad), contentAlignment = Alignment.TopStart) {
            // Binding the state to s lets the Failed and Ready branches smart-cast, which the
            // delegated state property cannot do directly.
            when (val s = state) {
                Load.Loading -> LoadingBox()
                is Load.Failed -> ErrorBox(s.error, { vm.load() })
                is Load.Ready -> {
                    // An empty ready list shows EmptyBox instead of an empty grid, so the user
                    // sees a message rather than a blank screen.
                    if (s.value.items.isEmpty()) {
                        EmptyBox("Belum ada inspirasi", "Karya vendor akan tampil di sini.")
                    } else {
                        // GridCells.Fixed(2) keeps exactly two columns at any screen width, each
                        // taking half the width minus the 8 dp gap.
                        LazyVerticalGrid(
                            columns = GridCells.Fixed(2),
                            contentPadding = PaddingValues(12.dp),
                            verticalArrangement = Arrangement.spacedBy(8.dp),
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                        ) {
                            // Photo ids must be unique within the list. Compose rejects duplicate
                            // keys in a lazy grid.
                            // Default content type for list items: none.
                            items(s.value.items, key = { it.id }) { photo ->
                                InspirationPhotoItem(photo, nav, c)
                            }
                        }
                    }
                }
            }
        }
    }
}

/* === Daftar artikel === */

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ArticlesScreen(nav: NavController) {
    val container = LocalContainer.current
    // No key is passed, so every ArticlesScreen under the same owner shares one ArticlesViewModel,
    // and with it the chosen topic and results.
    val vm: ArticlesViewModel = viewModel { ArticlesViewModel(container.content) }
    val state by vm.state.collectAsStateWithLifecycle()

    Scaffold(topBar = {
        TopAppBar(
            title = { Text("Baca") },
            navigationIcon = {
                IconButton(onClick = { nav.popBackStack() }) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Kembali")
                }
            },
        )
    }) { pad ->
        Box(Modifier.padding(pad), contentAlignment = Alignment.TopStart) {
            when (val s = state) {
                Load.Loading -> LoadingBox()
                is Load.Failed -> ErrorBox(s.error, { vm.load() })
                is Load.Ready -> LazyColumn(contentPadding = PaddingValues(bottom = 24.dp)) {
                    // The chips stay the first item even when there are no results, so the user
                    // can change topic straight after an empty search.
                    item { TopicChips(vm, s) }
                    // The empty message goes after the chips; items over an empty list then adds
                    // nothing, so the message is the only item after them.
                    if (s.value.items.isEmpty()) {
                        item { EmptyBox("Hasil tidak ditemukan", "Coba kata kunci atau topik lain.") }
                    }
                    // Slugs serve as lazy-list keys and must be unique in the list, because
                    // Compose throws on duplicate keys.
                    items(s.value.items, key = { it.slug }) { card ->
                        ArticleCardView(card, nav)
                    }
                }
            }
        }
    }
}

/* === Baca satu artikel === */

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ArticleScreen(nav: NavController, slug: String) {
    val container = LocalContainer.current
    val c = LocalContext.current
    // The key includes the slug, so a view model made for one slug is not handed back for a
    // different slug under the same owner.
    val vm: ArticleViewModel =
        viewModel(key = "artikel-$slug") { ArticleViewModel(container.content, slug) }
    val state by vm.state.collectAsStateWithLifecycle()

    Scaffold(topBar = {
        TopAppBar(
            title = { Text("Baca") },
            navigationIcon = {
                IconButton(onClick = { nav.popBackStack() }) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Kembali")
                }
            },
        )
    }) { pad ->
        Box(Modifier.padding(pad), contentAlignment = Alignment.TopStart) {
            when (val s = state) {
                Load.Loading -> LoadingBox()
                is Load.Failed -> ErrorBox(s.error, { vm.load() })
                is Load.Ready -> {
                    val a = s.value
                    // Parsing is remembered against the body, so Markdown.parse reruns only when
                    // the body text changes, not on every recomposition.
                    val blocks = remember(a.body) { Markdown.parse(a.body) }
                    LazyColumn(
                        contentPadding = PaddingValues(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 32.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                    ) {
                        item { ArticleTitle(a) }
                        // The photo is optional; copying its url into a local val lets the null
                        // check smart-cast it for ArticlePhoto.
                        val photoUrl = a.photo?.url
                        if (photoUrl != null) {
                            item { ArticlePhoto(photoUrl, a, c) }
                        }
                        // Blocks are emitted by index without keys, so Compose tracks them by
                        // position; a link tap calls Browser.open with the screen's Context.
                        items(blocks.size) { i -> Block(blocks[i]) { Browser.open(c, it) } }
                        // When relatedCategory is null this item is left out; otherwise tapping
                        // the line navigates to the search route filtered by that category.
                        a.relatedCategory?.let { cat ->
                            item {
                                Text(
                                    "Telusuri topik ini → $cat",
                                    modifier = Modifier.clickable { nav.navigate(Routes.search(category = cat)) },
                                    color = MaterialTheme.colorScheme.primary,
                                    fontWeight = FontWeight.SemiBold,
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/** Topic, title and the same date · author line as the article cards. */
@Composable
private fun ArticleTitle(a: Article) {
    // The 6 dp spacing separates topic, title and byline; shortDate formats publishedAt for the
    // byline.
    Column(Modifier.padding(top = 8.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Text(a.topic, style = Eyebrow, color = MaterialTheme.colorScheme.primary)
        Text(a.title, style = MaterialTheme.typography.headlineSmall)
        Text(
            "${shortDate(a.publishedAt)} · ${a.author}",
            style = MaterialTheme.typography.labelSmall,
            color = LocalExtra.current.muted,
        )
    }
}

/** The photo at 16:9 with its credit; the credit opens the photo's source through Browser. */
@Composable
private fun ArticlePhoto(url: String, a: Article, ctx: Context) {
    // The photo is read again from the article because the caller passes only the url; the credit
    // needs the rest of the photo record.
    val photo = a.photo
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        NetImage(url, photo?.alt, Modifier.fillMaxWidth().aspectRatio(16f / 9f).clip(RoundedCornerShape(18.dp)))
        // A blank credit shows no text at all, and a blank sourceUrl leaves the credit as plain,
        // untappable text.
        if (photo != null && photo.credit.isNotBlank()) {
            Text(
                photo.credit,
                modifier = if (photo.sourceUrl.isNotBlank()) Modifier.clickable { Browser.open(ctx, photo.sourceUrl) } else Modifier,
                style = MaterialTheme.typography.labelSmall,
                color = LocalExtra.current.muted,
            )
        }
    }
}

/**
 * Maps each markdown block to its composable. Headings of level 1 and 2 use titleLarge and deeper
 * levels use titleMedium, so a level-3 heading gets titleMedium. Paragraphs and bullet items go
 * through LinkText and can be tapped. Headings and quotes go through rich only, so a link inside
 * them is coloured and underlined but opens nothing.
 */
@Composable
private fun Block(block: MdBlock, onLink: (String) -> Unit) {
    when (block) {
        is MdBlock.Heading -> Text(
            rich(block.text),
            modifier = Modifier.padding(top = 6.dp),
            style = if (block.level <= 2) MaterialTheme.typography.titleLarge else MaterialTheme.typography.titleMedium,
        )
        is MdBlock.Paragraph -> LinkText(block.text, onLink)
        is MdBlock.Bullets -> Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
            // Ordered numbers come from the item's position, so the third item shows "3."; the
            // fixed 22 dp marker column keeps wrapped text aligned with the first line.
            block.items.forEachIndexed { i, item ->
                Row(verticalAlignment = Alignment.Top) {
                    Text(
                        if (block.ordered) "${i + 1}." else "•",
                        modifier = Modifier.width(22.dp),
                    )
                    LinkText(item, onLink)
                }
            }
        }
        is MdBlock.Quote -> Text(
            rich(block.text),
            color = LocalExtra.current.muted,
            fontStyle = FontStyle.Italic,
            style = MaterialTheme.typography.bodyLarge,
        )
        // Rule carries no data, so it is matched by value rather than with is.
        MdBlock.Rule -> HorizontalDivider(color = LocalExtra.current.line)
    }
}

/**
 * The whole text block becomes one tap target that opens only the first span with a url. A
 * paragraph with two links therefore opens the first link wherever it is tapped, and text with no
 * link gets no click handler. The spans are remembered against the text, while rich parses the
 * spans on its own for styling.
 */
@Composable
private fun LinkText(text: String, onLink: (String) -> Unit) {
    val spans = remember(text) { Markdown.spans(text) }
    val url = spans.firstOrNull { it.url != null }?.url
    Text(
        rich(text),
        modifier = if (url != null) Modifier.clickable { onLink(url) } else Modifier,
        style = MaterialTheme.typography.bodyLarge,
    )
}

/**
 * Builds the styled string from Markdown.spans, appending each span's text in order. It is
 * composable because it reads MaterialTheme.colorScheme for the link colour, and it reruns
 * Markdown.spans on every call.
 */
@Composable
private fun rich(text: String): AnnotatedString {
    return buildAnnotatedString {
        for (s in Markdown.spans(text)) {
            // Checks run in order url, bold, italic, and only the first match applies. A span that
            // is both bold and italic therefore renders bold only, and a bold link renders as a
            // plain link.
            val style = when {
                s.url != null -> SpanStyle(color = MaterialTheme.colorScheme.primary, textDecoration = TextDecoration.Underline)
                s.bold -> SpanStyle(fontWeight = FontWeight.Bold)
                s.italic -> SpanStyle(fontStyle = FontStyle.Italic)
                else -> null
            }
            // Unstyled spans are appended directly, so plain text carries no empty style ranges.
            if (style != null) withStyle(style) { append(s.text) } else append(s.text)
        }
    }
}
