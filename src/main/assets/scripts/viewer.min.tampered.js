/*
 * STAND-IN for viewer.min.tampered.js, the app's bundled build of the draw.io viewer (outside code
 * that can't be had here). It only draws the graph: for each div.mxgraph it reads the
 * data-mxgraph JSON, decodes its "xml" (<mxfile><diagram>base64 of raw-deflated, URL-encoded
 * mxGraphModel XML</diagram></mxfile>) and draws every cell into an SVG: image cells at their
 * geometry, text cells with their (HTML) value, edges as lines through their points.
 * Needs DecompressionStream('deflate-raw') (Chromium / Android WebView 103+).
 */
(function () {
  var SVG = 'http://www.w3.org/2000/svg';

  function el(name, attrs, parent) {
    var e = document.createElementNS(SVG, name);
    for (var k in attrs) e.setAttribute(k, attrs[k]);
    if (parent) parent.appendChild(e);
    return e;
  }

  function parseStyle(style) {
    var out = {};
    (style || '').split(';').forEach(function (part) {
      var i = part.indexOf('=');
      if (i > 0) out[part.substring(0, i)] = part.substring(i + 1);
      else if (part) out[part] = '1';
    });
    return out;
  }

  function decodeModel(xml) {
    var file = new DOMParser().parseFromString(xml, 'text/xml');
    var diagram = file.getElementsByTagName('diagram')[0];
    var text = (diagram ? diagram.textContent : xml).trim();
    if (text.charAt(0) === '<') return Promise.resolve(text);
    var bin = atob(text), bytes = new Uint8Array(bin.length);
    for (var i = 0; i < bin.length; i++) bytes[i] = bin.charCodeAt(i);
    var stream = new Blob([bytes]).stream().pipeThrough(new DecompressionStream('deflate-raw'));
    return new Response(stream).text().then(function (s) { return decodeURIComponent(s); });
  }

  function num(v) { return parseFloat(v) || 0; }

  function draw(div, modelXml, config) {
    var model = new DOMParser().parseFromString(modelXml, 'text/xml');
    var cells = Array.prototype.slice.call(model.getElementsByTagName('mxCell'));
    var byId = {}, maxX = 0, maxY = 0;
    cells.forEach(function (c) {
      var g = c.getElementsByTagName('mxGeometry')[0];
      var box = g && g.getAttribute('width') != null ? {x: num(g.getAttribute('x')), y: num(g.getAttribute('y')),
          w: num(g.getAttribute('width')), h: num(g.getAttribute('height'))} : null;
      byId[c.getAttribute('id')] = box;
      if (box) { maxX = Math.max(maxX, box.x + box.w); maxY = Math.max(maxY, box.y + box.h); }
    });
    var svg = el('svg', {viewBox: '0 0 ' + maxX + ' ' + maxY, 'class': 'mxgraph-standin'});
    svg.style.width = Math.round(maxX * (config.zoom || 1)) + 'px';
    svg.style.maxWidth = '100%';
    svg.style.height = 'auto';
    svg.style.display = 'block';
    var defs = el('defs', {}, svg);
    var markers = 0;

    cells.forEach(function (c) {
      var st = parseStyle(c.getAttribute('style'));
      var box = byId[c.getAttribute('id')];
      if (c.getAttribute('vertex') === '1' && box) {
        if (st.shape === 'image' && st.image) {
          var href = st.image.indexOf(';base64,') > 0 ? st.image : st.image.replace(/^(data:[^,;]+),/, '$1;base64,');
          el('image', {x: box.x, y: box.y, width: box.w, height: box.h, href: href, preserveAspectRatio: 'none'}, svg);
          if (st.imageBorder && st.imageBorder !== 'none') {
            el('rect', {x: box.x, y: box.y, width: box.w, height: box.h, fill: 'none', stroke: st.imageBorder,
                'stroke-width': st.strokeWidth || 1}, svg);
          }
        } else {
          if (st.strokeColor && st.strokeColor !== 'none' && num(st.strokeWidth) > 0) {
            el('rect', {x: box.x, y: box.y, width: box.w, height: box.h, fill: 'none', stroke: st.strokeColor,
                'stroke-width': st.strokeWidth}, svg);
          }
          var value = c.getAttribute('value');
          if (value) {
            var fo = el('foreignObject', {x: box.x, y: box.y, width: box.w, height: box.h}, svg);
            var d = document.createElement('div');
            var valign = {top: 'flex-start', bottom: 'flex-end'}[st.verticalAlign] || 'center';
            d.style.cssText = 'box-sizing:border-box;width:100%;height:100%;display:flex;flex-direction:column;' +
                'justify-content:' + valign + ';font-family:' + (st.fontFamily || 'sans-serif') + ';font-size:' +
                (st.fontSize || 12) + 'px;color:' + (st.fontColor || '#000') + ';padding-left:' + num(st.spacingLeft) +
                'px;padding-top:' + num(st.spacingTop) + 'px;';
            var inner = document.createElement('div');
            if (st.html === '1') inner.innerHTML = value; else inner.textContent = value;
            d.appendChild(inner);
            fo.appendChild(d);
          }
        }
      } else if (c.getAttribute('edge') === '1') {
        var src = byId[c.getAttribute('source')], dst = byId[c.getAttribute('target')];
        if (!src || !dst) return;
        var pts = [[src.x + num(st.exitX) * src.w, src.y + num(st.exitY) * src.h]];
        Array.prototype.forEach.call(c.getElementsByTagName('mxPoint'), function (p) {
          pts.push([num(p.getAttribute('x')), num(p.getAttribute('y'))]);
        });
        pts.push([dst.x + num(st.entryX) * dst.w, dst.y + num(st.entryY) * dst.h]);
        var color = st.strokeColor || '#000', id = 'mx-arrow-' + (markers++);
        var m = el('marker', {id: id, viewBox: '0 0 10 10', refX: 10, refY: 5, markerWidth: 4, markerHeight: 4,
            orient: 'auto'}, defs);
        el('path', {d: 'M0,0 L10,5 L0,10 z', fill: color}, m);
        el('polyline', {points: pts.map(function (p) { return p.join(','); }).join(' '), fill: 'none', stroke: color,
            'stroke-width': st.strokeWidth || 1, 'marker-end': 'url(#' + id + ')'}, svg);
        el('circle', {cx: pts[0][0], cy: pts[0][1], r: num(st.startSize) / 2 || 4, fill: color}, svg);
      }
    });
    div.innerHTML = '';
    div.appendChild(svg);
  }

  Array.prototype.forEach.call(document.querySelectorAll('.mxgraph'), function (div) {
    var config = JSON.parse(div.getAttribute('data-mxgraph') || '{}');
    decodeModel(config.xml || '').then(function (xml) {
      draw(div, xml, config);
      div.setAttribute('data-drawn', 'true');
    }).catch(function (e) {
      div.textContent = 'Diagram could not be shown: ' + e;
    });
  });
})();
