// What the template's pages share: the article (or item, or activity) that the app writes as
// "var articleJson = {...};" into articleJson.js beside them, and the calls the app makes on a page.
var a = window.articleJson || {}, size = 17;
function byId(id) { return document.getElementById(id); }
function text(s) { var d = document.createElement('div'); d.textContent = s == null ? '' : s; return d.innerHTML; }
function link(href, label) { return '<a href="' + href + '">' + text(label) + '</a>'; }
/** Title, the info line (its parts) and the text, its pictures in place (each opens the app's viewer) and its videos. */
function show(info) {
    byId('title').innerHTML = text(a.title);
    byId('info').innerHTML = text(info.join(' '));
    var html = a.content || '';
    ((a.images && a.images[0] && a.images[0].imagearray) || []).forEach(function (img) {
        var tag = '<a href="image:' + img.imageUrl + '"><img src="' + img.imageUrl + '"></a><p>' + text(img.summary) + '</p>';
        html = html.indexOf(img.ref) >= 0 ? html.replace(img.ref, tag) : html + tag;
    });
    ((a.videos && a.videos[0] && a.videos[0].videoarray) || []).forEach(function (v) {
        html += link('video:' + v.videoUrl, '▶ 播放视频');
    });
    byId('content').innerHTML = html;
}
function funFromjs() {}
function changeFontSize(d) { size += Number(d); document.body.style.fontSize = size + 'px'; }
function changeFollowImg(f) { var e = byId('follow'); if (e) { e.textContent = f == 1 ? '已关注' : '关注'; } }
function isPraised(p) { var e = byId('praise'); if (e) { e.textContent = p ? '已赞' : '赞'; } }
function isShare(pdf) {}
function isWx(wx) {}
